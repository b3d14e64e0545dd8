/*
 * Toggles the selected flag of one download row's FileInfo when its check icon is tapped, then
 * redraws that icon and tells the adapter's selection listener, if one is set, the new state.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.entity.FileInfo;

class CheckClickListener implements android.view.View.OnClickListener {

	final DownloadAdapter adapter;
	final FileInfo fileInfo;

	final DownloadAdapter.ViewHolder holder;

	CheckClickListener(DownloadAdapter adapter, FileInfo fileInfo,
			DownloadAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.fileInfo = fileInfo;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		boolean isSelected = fileInfo.isSelected();
		fileInfo.setSelected(!isSelected);
		// The icon is picked from the flag read back after the toggle, so it matches the stored
		// state.
		if (fileInfo.isSelected()) {
			holder.check.setImageResource(R.drawable.bg_selected);
		} else {
			holder.check.setImageResource(R.drawable.bg_unselected);
		}
		if (adapter.selectListener != null) {
			adapter.selectListener.onSelectionChanged(fileInfo.isSelected(),
					fileInfo);
		}
	}

}
