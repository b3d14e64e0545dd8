/*
 * A TextSwitcher whose two child views are plain single-line texts built by makeView. next() arms
 * a slide of one text height upwards, and the following setText plays it: the new text comes in
 * from below while the old one leaves at the top.
 */
package com.oa.eastfirst;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.guangsu.browser.R;

/**
 * The exchange ticker of the points screen: a one-line text that rolls upwards to each new text.
 * ExchangeTextHandler calls next() and then setText for every entry.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting itself as the factory makes the switcher create its two TextViews now, so both
        // get the same style.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setSingleLine(true);
        // The size is in scaled pixels, the default unit of setTextSize(float).
        text.setTextSize(13);
        text.setTextColor(getResources().getColor(R.color.title_text_color));
        text.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return text;
    }

    /** Sets the upward roll for the next setText: the new line comes in from below, the old one leaves at the top. */
    public void next() {
        setInAnimation(roll(1f, 0f));
        setOutAnimation(roll(0f, -1f));
    }

    private static Animation roll(float fromY, float toY) {
        // Offsets are fractions of the view's own height, and x stays at 0. roll(1f, 0f) starts
        // one full height below and ends in place; roll(0f, -1f) starts in place and ends one
        // height above.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }
}
