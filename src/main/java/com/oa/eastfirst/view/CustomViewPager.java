/*
 * ViewPager subclass that adds only the XML-inflation constructor, which passes context and
 * attributes straight to ViewPager.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPager extends ViewPager {
	
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
