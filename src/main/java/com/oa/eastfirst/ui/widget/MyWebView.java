/*
 * A WebView that requests a redraw through invalidate() each time it is measured, before WebView's
 * own onMeasure runs.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {
    
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	invalidate();
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
