/*
 * Turns a long press on a download entry into edit mode. The pressed entry is marked selected, the
 * fragment's loading flag is set, and the edit, delete and clear buttons switch to their edit
 * labels before the adapter is told.
 */
package com.oa.eastfirst.fragemnt;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.guangsu.browser.R;
import com.oa.eastfirst.entity.FileInfo;

class DownloadLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownloadFragment fragment;

    DownloadLongClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FileInfo data = this.fragment.tasks.get(position);

        // Matches the pressed entry itself and stops at the first match, so entries with
        // duplicate names are not confused.
        for (int i = 0; i < this.fragment.tasks.size(); i++) {
            FileInfo info = this.fragment.tasks.get(i);
            if (info == data) {
                info.setSelected(true);
                break;
            }
        }
        // The fragment's loading field holds the edit-mode state, and EditToggleClickListener
        // flips the same field, so a later edit click leaves edit mode.
        this.fragment.loading = true;
        this.fragment.editButton.setText(this.fragment.getString(R.string.complete));
        this.fragment.deleteButton.setVisibility(View.VISIBLE);
        this.fragment.deleteButton.setText(this.fragment.getString(R.string.favorite_btn_delete));
        this.fragment.deleteButton.setTextColor(Color.parseColor("#dedede"));
        this.fragment.clearAllButton.setText(this.fragment.getString(R.string.re_download));
        this.fragment.clearAllButton.setTextColor(Color.parseColor("#dedede"));
        this.fragment.deleteButton.setTextColor(Color.parseColor("#52585c"));
        this.fragment.clearAllButton.setTextColor(Color.parseColor("#52585c"));
        this.fragment.adapter.setEditMode(this.fragment.loading);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
