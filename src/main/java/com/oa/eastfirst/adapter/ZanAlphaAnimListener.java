/*
 * Drives the add-one label for the alpha animation. On start it colors the label by night mode
 * (#55aaec at night, #F44B50 otherwise) and makes it visible. On end it sets the label INVISIBLE,
 * and repeats are ignored.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.graphics.Color;
import android.view.animation.Animation;
import android.widget.TextView;

import com.oa.eastfirst.application.BaseApplication;

class ZanAlphaAnimListener implements Animation.AnimationListener {
    final CommentListAdapter adapter;
    final TextView addOneView;

    ZanAlphaAnimListener(CommentListAdapter commentListAdapter, TextView textview) {
        this.adapter = commentListAdapter;
        this.addOneView = textview;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the label's layout space, so the row does not shift when the label
        // disappears.
        addOneView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Same colors and the same night-mode-only test as the adapter's updateZanState, so the
        // label matches the count it sits next to.
        if (BaseApplication.isNightMode) {
            addOneView.setTextColor(Color.parseColor("#55aaec"));
        } else {
            addOneView.setTextColor(Color.parseColor("#F44B50"));
        }
        addOneView.setVisibility(View.VISIBLE);
    }
}
