/*
 * Handles the response to the font list's first page. It parses the fonts into the fragment's
 * list, puts the default entry at the front, decides whether more pages exist and refreshes the
 * adapter. onFinish then marks the fragment loaded and stamps the pull-down header.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.ixrinix.DecorCenter.DecorHelper;
import com.ixrinix.DecorCenter.FontItem;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtil.AjaxListener;
import com.miraria.mobiletool.NetworkUtil.ErrorType;
import com.miraria.pulltorefresh.library.PullToRefreshBase.Mode;

class FontFirstPageCallback implements AjaxListener<XmlDom> {

	final DecorFontFragment fragment;

	FontFirstPageCallback(DecorFontFragment fragment) {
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

		DecorHelper.parseFonts(xml, fragment.fonts);

		// The first page starts with the built-in default font entry
		if (fragment.page == 0) {
			FontItem font = new FontItem();
			font.name = fragment.getString(R.string.decor_local_font_default);
			font.url = "mrbz";
			fragment.fonts.add(0, font);
		}

		// The count includes the default entry. With a page size of 12, 8 parsed fonts give 9
		// items, so pull-up is disabled and page stays 0.
		if (fragment.fonts.size() < fragment.fontPageSize) {
			fragment.gridView.setMode(Mode.PULL_FROM_START);
		} else {
			fragment.page++;
		}

		fragment.fontAdapter.notifyDataSetChanged();
	}
}
