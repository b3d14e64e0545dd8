/*
 * Connects a wallpaper grid's pull gestures to loading. Each pull shows Setting's toast, then
 * pull-down reloads the first page and pull-up fetches the next. Both pass cacheOk false, unlike
 * the load from onCreateView, which allows cache.
 */
package com.ixrinix;

import android.widget.GridView;

import com.miraria.mobiletool.Setting;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

class WallpaperRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView>{

	final DecorWallpaperItemFragment fragment;

	WallpaperRefreshListener(DecorWallpaperItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		Setting.showToast(fragment.context);
		fragment.loadFirstPage(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		Setting.showToast(fragment.context);
		fragment.loadNextPage(false);
	}
}
