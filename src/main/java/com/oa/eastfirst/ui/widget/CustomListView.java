/*
 * Drops its own move handling while a flag set from outside says so, leaving the drag to a parent.
 * It also reports whether it sits at its very top.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The news list. While refresh is disabled (the home header is being pulled) the list does not
 * scroll itself, so the drag moves the header instead; taps still reach the rows.
 */
public class CustomListView extends ListView {
    private boolean refreshDisabled;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshDisable(boolean disable) {
        refreshDisabled = disable;
    }

    /**
     * True when the first row is shown with its top at the list's top.
     */
    public boolean isAtTop() {
        // An empty list counts as at the top. Otherwise the first row must be position 0 and must
        // not be scrolled above the top padding.
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshDisabled && ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Only moves are dropped; down and up still reach ListView, so row clicks keep
            // working.
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
