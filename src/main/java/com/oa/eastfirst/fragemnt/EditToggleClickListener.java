/*
 * Toggles edit mode of the download list on each click. It flips the fragment's loading flag,
 * restyles the edit, delete and clear buttons to match, and passes the new state to the adapter.
 */
package com.oa.eastfirst.fragemnt;

import android.graphics.Color;
import android.view.View;

import com.guangsu.browser.R;

class EditToggleClickListener implements View.OnClickListener {
    final DownloadFragment fragment;

    EditToggleClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.loading = !this.fragment.loading;
        // Entering edit mode shows the delete button and relabels clear-all as re-download.
        // Leaving it hides delete and restores the clear-all label and colour.
        if (fragment.loading) {
            this.fragment.editButton.setText(this.fragment.getString(R.string.complete));
            this.fragment.deleteButton.setVisibility(View.VISIBLE);
            this.fragment.deleteButton.setText(this.fragment.getString(R.string.favorite_btn_delete));
            this.fragment.deleteButton.setTextColor(Color.parseColor("#dedede"));
            this.fragment.clearAllButton.setText(this.fragment.getString(R.string.re_download));
            this.fragment.clearAllButton.setTextColor(Color.parseColor("#dedede"));
        } else {
            this.fragment.editButton.setText(this.fragment.getString(R.string.favorite_btn_edit));
            this.fragment.deleteButton.setVisibility(View.GONE);
            this.fragment.clearAllButton.setText(this.fragment.getString(R.string.clear_all));
            this.fragment.clearAllButton.setTextColor(Color.parseColor("#52585c"));
        }

        this.fragment.adapter.setEditMode(this.fragment.loading);
    }
}
