/*
 * Every constructor runs init() to make a single-line marquee, and isFocused is overridden so the
 * scrolling keeps running.
 */
package com.miraria.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line label that scrolls text too long for it without end, whether or not it has focus.
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
		init();
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The marquee only scrolls text that is kept to one line.
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without limit.
		setMarqueeRepeatLimit(-1);
	}

	/** The marquee only runs in a focused view, so this view always reports focus. */
	@Override
	public boolean isFocused() {
		return true;
	}
}
