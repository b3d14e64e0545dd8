/*
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

/**
 * Builds a pager of web pages (WebViewAdapter) and adds pages to it.
 */
public class WebViewHelper {

    private WebViewHelper() {
    }

    /**
     * Returns the pager view at [0] and its WebViewAdapter at [1]; the pager is also added to
     * parent when one is given.
     */
    public static Object[] createPager(Activity activity, ViewGroup parent) {
        ViewPager pager = new ViewPager(activity);
        WebViewAdapter adapter = new WebViewAdapter(activity, pager);
        pager.setAdapter(adapter);
        if (parent != null) {
            parent.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Callers cast the entries back: (ViewPager) result[0] and (WebViewAdapter) result[1].
        return new Object[]{pager, adapter};
    }

    /** Appends a page loading url; context must be the activity that shows the pager. */
    public static void addPage(Context context, WebViewAdapter adapter, String url) {
        // The cast throws ClassCastException when context is not an Activity.
        WebPage page = WebPage.create((Activity) context);
        page.loadUrl(url);
        // The page starts loading before it is added. The list changes first, and
        // notifyDataSetChanged then lets the pager see the new count.
        adapter.getPages().add(page);
        adapter.notifyDataSetChanged();
    }
}
