/*
 * Returns false for every touch, including ACTION_DOWN, so the event is never consumed and the
 * view's own touch handling still runs.
 */
package com.oa.eastfirst;

import android.view.MotionEvent;
import android.view.View;

class FavoritesTouchListener implements View.OnTouchListener {
    final FavoritesActivity activity;

    FavoritesTouchListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        }
        return false;
    }

}
