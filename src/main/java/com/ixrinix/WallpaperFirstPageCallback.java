/*
 * Handles the first page of a wallpaper list. It parses items into the fragment's wallpapers using
 * its tag and category, and puts the default entry first while page is 0. It then either advances
 * page after a full page or limits the grid to pull-down.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.ixrinix.DecorCenter.DecorHelper;
import com.ixrinix.DecorCenter.WallpaperItem;
import com.miraria.mobiletool.NetworkUtil.AjaxListener;
import com.miraria.mobiletool.NetworkUtil.ErrorType;
import com.miraria.pulltorefresh.library.PullToRefreshBase.Mode;

class WallpaperFirstPageCallback implements AjaxListener<XmlDom> {

	final DecorWallpaperItemFragment fragment;

	WallpaperFirstPageCallback(DecorWallpaperItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart(String url) {

	}

	@Override
	public void onError(ErrorType errorType, String url,
			String valueModuleName) {

	}

	@Override
	public void onFinish(String url) {
		fragment.loaded = true;
		fragment.updateRefreshLabel(true);
	}

	@Override
	public void onSuccess(XmlDom xml, String url) {
		handleResult(xml);
	}

	private void handleResult(XmlDom xml) {
		if (xml == null) {
			return;
		}

		DecorHelper.parseWallpapers(xml, fragment.wallpapers,
				fragment.tag, fragment.category);

		// The first page starts with the default wallpaper entry
		if (fragment.page == 0) {
			WallpaperItem wallpaper = new WallpaperItem();
			wallpaper.url = "mrbz";
			fragment.wallpapers.add(0, wallpaper);
		}

		// The size includes the default entry. With a page size of 12, 11 parsed items plus that
		// entry make 12, so page moves to 1.
		if (fragment.wallpapers.size() < fragment.wallpaperPageSize) {
			fragment.gridView.setMode(Mode.PULL_FROM_START);
		} else {
			fragment.page++;
		}

		fragment.wallpaperAdapter.notifyDataSetChanged();

		// If the list is still empty, the first page is requested again with cache allowed.
		if (fragment.wallpapers == null || fragment.wallpapers.size() == 0) {
			fragment.loadFirstPage(true);
		}
	}
}
