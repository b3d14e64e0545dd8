/*
 * Passes each tap to toggleFavorite; whether the news is added or removed is decided there, not in
 * this listener.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * The favorite button: adds the news to the favorites or removes it.
 */
class NewsDetailFavoriteClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailFavoriteClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleFavorite();
    }
}
