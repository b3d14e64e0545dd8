/*
 * Handles a further page of fonts. It parses the page into a temporary list so the size check sees
 * only this page, advances page when the page is full, appends the fonts and refreshes the
 * adapter. onFinish then marks the fragment loaded and stamps the pull-up footer.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.ixrinix.DecorCenter.DecorHelper;
import com.ixrinix.DecorCenter.FontItem;
import com.miraria.mobiletool.NetworkUtil.AjaxListener;
import com.miraria.mobiletool.NetworkUtil.ErrorType;
import com.miraria.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;

class FontNextPageCallback implements AjaxListener<XmlDom> {

	final DecorFontFragment fragment;

	FontNextPageCallback(DecorFontFragment fragment) {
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
		fragment.updateRefreshLabel(false);
	}

	@Override
	public void onSuccess(XmlDom xml, String url) {
		handleResult(xml);
	}

	private void handleResult(XmlDom xml) {
		if (xml == null) {
			return;
		}

		// With a page size of 12, a response of 12 fonts moves page to the next index and keeps
		// pull-up. A response of 7 limits the grid to pull-down.
		ArrayList<FontItem> tempFonts = new ArrayList<FontItem>();
		DecorHelper.parseFonts(xml, tempFonts);

		// A short page means there is nothing more to load
		if (tempFonts.size() < fragment.fontPageSize) {
			fragment.gridView.setMode(Mode.PULL_FROM_START);
		} else {
			fragment.page++;
		}

		fragment.appendFonts(tempFonts);
		fragment.fontAdapter.notifyDataSetChanged();
	}
}
