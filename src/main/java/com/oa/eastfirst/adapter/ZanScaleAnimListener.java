/*
 * Listens to the scale animation. When it starts, it switches the ding label's right icon to the
 * adapter's hasZanDrawable with half-text-size padding by reading the adapter's package-visible
 * fields. End and repeat do nothing.
 */
package com.oa.eastfirst.adapter;

import android.view.animation.Animation;
import android.widget.TextView;

class ZanScaleAnimListener implements Animation.AnimationListener {
    final CommentListAdapter adapter;
    final TextView zanView;

    ZanScaleAnimListener(CommentListAdapter commentListAdapter, TextView textview) {
        this.adapter = commentListAdapter;
        this.zanView = textview;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // These are the same padding and icon that updateZanState applies after the click, so the
        // toped icon shows as soon as the animation begins.
        zanView.setCompoundDrawablePadding(adapter.commentTextSize / 2);
        zanView.setCompoundDrawables(null, null, adapter.hasZanDrawable, null);
    }
}
