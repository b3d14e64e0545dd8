/*
 * Forwards each selection change from the download list adapter, with the flag and the file, to
 * the fragment's setSelectionState.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.adapter.DownloadAdapter;
import com.oa.eastfirst.entity.FileInfo;

class DownloadItemListener implements DownloadAdapter.SelectListener {
    final DownloadFragment fragment;

    DownloadItemListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(boolean selected, FileInfo fileInfo) {
        fragment.setSelectionState(selected, fileInfo);
    }
}
