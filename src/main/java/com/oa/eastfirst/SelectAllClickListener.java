/*
 * Toggles selection of all items, using the left label as the state. When the label reads
 * select_all, it selects everything and shows select_all_cancel; any other label clears the
 * selection and shows select_all again.
 */
package com.oa.eastfirst;

import android.view.View;

import com.guangsu.browser.R;

class SelectAllClickListener implements View.OnClickListener {
    final FavoritesActivity activity;

    SelectAllClickListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.leftText.getText().equals(
                activity.getString(R.string.select_all))) {
            activity.setAllSelected(true);
            activity.leftText
                    .setText(R.string.select_all_cancel);
        } else {
            activity.leftText
                    .setText(R.string.select_all);
            activity.setAllSelected(false);
        }
    }
}
