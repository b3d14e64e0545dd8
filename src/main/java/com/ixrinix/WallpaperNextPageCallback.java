/*
 * Listener for one request of a later wallpaper page. onSuccess parses the XML into new items,
 * decides from their count whether more pages exist, and appends them to the fragment's grid;
 * onFinish marks the load done.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.ixrinix.DecorCenter.DecorHelper;
import com.ixrinix.DecorCenter.WallpaperItem;
import com.miraria.mobiletool.NetworkUtil.AjaxListener;
import com.miraria.mobiletool.NetworkUtil.ErrorType;
import com.miraria.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;

/**
 * Handles a further wallpaper page. The end of the list is detected from this response alone.
 */
class WallpaperNextPageCallback implements AjaxListener<XmlDom> {

	final DecorWallpaperItemFragment fragment;

	WallpaperNextPageCallback(DecorWallpaperItemFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Start and error leave the page number, the list and the pull mode unchanged.
	 */
	@Override
	public void onStart(String url) {

	}

	@Override
	public void onError(ErrorType errorType, String url,
			String valueModuleName) {

	}

	@Override
	public void onFinish(String url) {
		// Marks the load done so that the footer label updates and the spinner stops.
		fragment.loaded = true;
		fragment.updateRefreshLabel(false);
	}

	@Override
	public void onSuccess(XmlDom xml, String url) {
		handleResult(xml);
	}

	private void handleResult(XmlDom xml) {
		// An empty response adds nothing and leaves page as it was.
		if (xml == null) {
			return;
		}

		// Parsed into a temporary list, since the parser clears the list it fills.
		ArrayList<WallpaperItem> tempWallpapers = new ArrayList<WallpaperItem>();
		DecorHelper.parseWallpapers(xml, tempWallpapers,
				fragment.tag, fragment.category);

		// A short page means there is nothing more to load
		if (tempWallpapers.size() < fragment.wallpaperPageSize) {
			fragment.gridView.setMode(Mode.PULL_FROM_START);
		} else {
			fragment.page++;
		}

		fragment.appendWallpapers(tempWallpapers);
		fragment.wallpaperAdapter.notifyDataSetChanged();
	}
}
