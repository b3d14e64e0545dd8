/*
 * Measures as a grid tall enough for all its rows, so a scrolling parent can do the scrolling
 * instead.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The home site grid: a GridView at the full height of its rows, so it never scrolls itself.
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec keeps for the size. With
        // AT_MOST, the grid may take as much height as all of its rows need.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
