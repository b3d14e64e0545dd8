/*
 * Adds nothing to ImageView; its three constructors match the platform's, so it can be built in
 * code or inflated from XML, with or without a default style.
 */
package com.miraria.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView used by the decoration screens and the pull-to-refresh header.
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
