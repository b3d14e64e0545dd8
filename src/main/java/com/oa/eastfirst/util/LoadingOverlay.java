/*
 * Adds loading indicators to a parent view on demand and toggles them. Each indicator is inflated
 * on its first show and attached to the parent, centred when the parent is a RelativeLayout. The
 * text indicator is removed and discarded on hide, so the next show inflates a fresh one. The
 * animated indicator is only hidden and is reused. The parent must be a ViewGroup, or the add and
 * remove casts throw.
 */
package com.oa.eastfirst.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.view.LoadingView;

public class LoadingOverlay {
    private View parentView;
    private Context context;
    private LoadingView loadingView;
    private TextView textLoadingView;

    public LoadingOverlay(Context context, View parentView) {
        this.parentView = parentView;
        this.context = context;
    }

    @SuppressLint("InflateParams")
    public LoadingOverlay(Context context, View parentView, int loadingLayout) {
        this.parentView = parentView;
        this.context = context;
    }

    /**
     * Reuses the existing text view if there is one. Each call raises it above its siblings and
     * replaces its click listener, so passing null clears the previous listener.
     */
    @SuppressLint("InflateParams")
    public void showTextLoading(OnClickListener onClickListener) {
        if (textLoadingView == null) {
            // The root of this layout must be a TextView, or the cast throws.
            textLoadingView = (TextView) View.inflate(context, R.layout.loading_layout, null);
            if (parentView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                ((RelativeLayout) parentView).addView(textLoadingView, params);
            } else {
                // Non-relative parents get no layout rule, so gravity only centres the text inside
                // the view itself.
                textLoadingView.setGravity(Gravity.CENTER);
                ((ViewGroup) parentView).addView(textLoadingView);
            }
        }
        textLoadingView.setVisibility(View.VISIBLE);
        textLoadingView.bringToFront();
        textLoadingView.setOnClickListener(onClickListener);
    }

    /**
     * Removing and nulling the view releases the listener set in showTextLoading. A later show
     * then inflates and attaches a new view.
     */
    public void hideTextLoading() {
        if (textLoadingView != null) {
            textLoadingView.setVisibility(View.GONE);
            ((ViewGroup) parentView).removeView(textLoadingView);
            textLoadingView = null;
        }
    }

    /**
     * Both animated-loading methods are synchronized on this overlay, unlike the text ones. Hiding
     * keeps the view attached, so showLoading only has to make it visible again.
     */
    public synchronized void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("InflateParams")
    public synchronized void showLoading() {
        if (loadingView == null) {
            // The root of this layout must be a LoadingView for the cast to succeed.
            loadingView = (LoadingView) View.inflate(context, R.layout.activity_view_demo, null);
            if (parentView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                ((RelativeLayout) parentView).addView(loadingView, params);
            } else {
                ((ViewGroup) parentView).addView(loadingView);
            }
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }
}
