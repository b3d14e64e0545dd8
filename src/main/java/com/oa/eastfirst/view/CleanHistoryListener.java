package com.oa.eastfirst.view;

import android.view.View;

/**
 * The search screen's delete button: clears the search history.
 */
class CleanHistoryListener implements View.OnClickListener {
    final SearchActivity activity;

    CleanHistoryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cleanHistory(v);
    }
}
