/*
 * Shows a pull-to-refresh grid of fonts fetched page by page as XML. loadFirstPage and
 * loadNextPage send requests whose callbacks parse the results into the shared fonts list, advance
 * page after a full page and refresh the adapter. The callbacks then set loaded and call
 * updateRefreshLabel. onCreateView must run before any load, because loading uses gridView.
 */
package com.ixrinix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.androidquery.util.XmlDom;
import com.ixrinix.DecorCenter.DecorHelper;
import com.ixrinix.DecorCenter.FontItem;
import com.ixrinix.DecorCenter.ThemeAdapter;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtil;
import com.miraria.pulltorefresh.library.PullToRefreshBase.Mode;
import com.miraria.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

public class DecorFontFragment extends BaseFragment {

	ThemeAdapter fontAdapter;
	/**
	 * Backing list for fontAdapter. The page callbacks add to it directly, so it must stay the
	 * same instance.
	 */
	ArrayList<FontItem> fonts = new ArrayList<FontItem>();
	PullToRefreshGridView gridView;

	boolean loaded = false;
	int page = 0;

	public DecorFontFragment() {
		super();
	}

	public DecorFontFragment(FragmentManager fm) {
		super(fm);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_theme_item, null);

		initView(view);

		fontAdapter = new ThemeAdapter(context, fonts, fontItemWidth, fontItemHeight);
		// The column count comes from the font item width through getNumColumns. The transparent
		// selector keeps the grid from drawing a highlight behind touched cells.
		gridView = (PullToRefreshGridView) view.findViewById(R.id.gridbase);
		((GridView) gridView.getRefreshableView()).setNumColumns(getNumColumns(fontItemWidth));
		((GridView) gridView.getRefreshableView()).setSelector(new ColorDrawable(
				Color.TRANSPARENT));

		gridView.setAdapter(fontAdapter);
		gridView.setOnRefreshListener(new FontRefreshListener(this));

		loadFirstPage();

		return view;
	}

	public void loadFirstPage() {
		loaded = false;
		page = 0;
		// Mode.BOTH turns pull-up back on, which a callback switches off after a short page.
		gridView.setMode(Mode.BOTH);
		requestFirstPage(DecorHelper.fontListUrl(page, 9), false);
	}
	
	public void loadNextPage() {
		loaded = false;
		// Reuses the current page index. FontNextPageCallback increments it only when the page
		// comes back full.
		requestNextPage(DecorHelper.fontListUrl(page, fontPageSize), false);
	}

	public void requestFirstPage(String url, boolean cacheOk) {
		NetworkUtil.requestAjaxStatus(context, url, null, XmlDom.class,
				!cacheOk, true, new FontFirstPageCallback(this));
	}

	public void requestNextPage(String url, boolean cacheOk) {
		NetworkUtil.requestAjaxStatus(context, url, null, XmlDom.class,
				!cacheOk, true, new FontNextPageCallback(this));
	}

	void appendFonts(ArrayList<FontItem> tempFonts) {
		for (FontItem item : tempFonts) {
			fonts.add(item);
		}
	}

	void updateRefreshLabel(Boolean bf) {
		// Does nothing until a callback's onFinish has set loaded, so no label is stamped while a
		// request is still running.
		if (loaded) {
			String label = DateUtils.formatDateTime(context,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// bf true labels the pull-down header (the start proxy) after a first-page load. False
			// labels the pull-up footer after a next-page load.
			if (bf) {
				gridView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
						resources.getString(R.string.decor_last_update) + "时间"
								+ label);
			} else {
				gridView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
						resources.getString(R.string.decor_last_update) + "时间"
								+ label);
			}
			gridView.onRefreshComplete();
		}
	}

	@Override
	public int getTitleBgRes() {
		return R.drawable.fos_dc_back;
	}

	@Override
	public int getRightIconRes() {
		return -1;
	}

	@Override
	public void onLeftClick(Context context) {
		((DecorCenter) context).finish();
	}
}
