/*
 * Caps the TextView's line count from one flag: each measure pass turns collapsed into a limit of
 * three or unlimited lines, while the tap handler installed at construction, not a caller's
 * listener, holds the view's real click slot.
 */
package com.miraria.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows a few lines while collapsed and all of its text when expanded; a tap
 * switches between the two.
 */
public class ExpandableTextView extends TextView {

	/** Told of each switch, with the new state. */
	public interface OnToggleListener {
		void onToggle(ExpandableTextView view, boolean collapsed);
	}

	/** Lines shown while collapsed. */
	private static final int COLLAPSED_LINES = 3;

	boolean collapsed = true;
	OnToggleListener toggleListener;
	/** The caller's own click listener, run after each switch. */
	OnClickListener clickListener;

	public ExpandableTextView(Context context) {
		super(context);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Installed through super so the override below cannot replace it; a caller's listener is
		// only stored in clickListener.
		super.setOnClickListener(new ToggleClickListener(this));
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int lines = collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE;
		// setMaxLines requests a new layout, so calling it only on a change keeps each measure
		// from asking for another one.
		if (getMaxLines() != lines) {
			setMaxLines(lines);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
