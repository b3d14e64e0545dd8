/*
 * Connects the font grid's pull gestures to loading. Each pull shows Setting's toast, then pulling
 * down reloads from the first page and pulling up requests the next one.
 */
package com.ixrinix;

import android.widget.GridView;

import com.miraria.mobiletool.Setting;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

class FontRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

	final DecorFontFragment fragment;

	FontRefreshListener(DecorFontFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		Setting.showToast(fragment.context);
		fragment.loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		Setting.showToast(fragment.context);
		fragment.loadNextPage();
	}
}
