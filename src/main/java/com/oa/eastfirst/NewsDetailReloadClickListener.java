/*
 * Click listener holding its news detail activity; every click calls that activity's refreshNews,
 * with no state or checks of its own.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * The refresh button: loads the article again.
 */
class NewsDetailReloadClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailReloadClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshNews();
    }
}
