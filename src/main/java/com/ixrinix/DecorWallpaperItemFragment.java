/*
 * Shows one pull-to-refresh grid of wallpapers for a sort order, loaded page by page as XML. The
 * first-page and next-page callbacks parse into the shared wallpapers list, advance page after a
 * full page and refresh the adapter, then set loaded and call updateRefreshLabel. The first load
 * from onCreateView allows cached data, while pulls from WallpaperRefreshListener pass false. The
 * right title button opens a file chooser over the crop intent.
 */
package com.ixrinix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.ixrinix.DecorCenter.WallpaperAdapter;
import com.ixrinix.DecorCenter.WallpaperItem;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtil;
import com.miraria.mobiletool.Setting;
import com.miraria.pulltorefresh.library.PullToRefreshBase.Mode;
import com.miraria.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class DecorWallpaperItemFragment extends BaseFragment {

	WallpaperAdapter wallpaperAdapter;
	ArrayList<WallpaperItem> wallpapers = new ArrayList<WallpaperItem>();
	PullToRefreshGridView gridView;

	boolean loaded = false;
	int page = 0;
	/**
	 * sortOrder is set by the two-argument constructor and kept in saved state. category and tag go to the parser,
	 * and category also selects the next-page URL.
	 */
	String sortOrder, category, tag;

	/**
	 * Used when the system recreates the fragment. sortOrder then comes back from saved state in
	 * onCreate.
	 */
	public DecorWallpaperItemFragment() {
		super();
	}

	public DecorWallpaperItemFragment(FragmentManager fm, String sortOrder) {
		super(fm);
		this.sortOrder = sortOrder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The null check keeps a value set by the two-argument constructor from being replaced by
		// saved state.
		if (sortOrder == null && savedInstanceState != null) {
			sortOrder = savedInstanceState.getString("sortOrder");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("sortOrder", sortOrder);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_theme_item, null);

		initView(view);

		wallpaperAdapter = new WallpaperAdapter(context, wallpapers, wallpaperItemWidth, wallpaperItemHeight);
		// The column count comes from the wallpaper item width through getNumColumns. The
		// transparent selector hides the touch highlight.
		gridView = (PullToRefreshGridView) view.findViewById(R.id.gridbase);
		((GridView) gridView.getRefreshableView()).setNumColumns(getNumColumns(wallpaperItemWidth));
		((GridView) gridView.getRefreshableView()).setSelector(new ColorDrawable(
				Color.TRANSPARENT));

		gridView.setAdapter(wallpaperAdapter);
		gridView.setOnRefreshListener(new WallpaperRefreshListener(this));

		loadFirstPage(true);

		return view;
	}

	public void loadFirstPage(boolean cacheOk) {
		loaded = false;
		this.page = 0;
		// Mode.BOTH restores pull-up, which a callback switches off after a short page.
		gridView.setMode(Mode.BOTH);
		requestWallpapers(DecorHelper.wallpaperListUrl(sortOrder, page, 9), cacheOk);
	}

	public void loadNextPage(boolean cacheOk) {
		loaded = false;
		// With no category, the next page continues the sort-order listing. With a category, it
		// comes from that category's subject listing. Both use the current page index, which the
		// callbacks advance.
		if (category == null) {
			requestMoreWallpapers(DecorHelper.wallpaperListUrl(sortOrder, page, wallpaperPageSize),
					cacheOk);
		} else {
			requestMoreWallpapers(DecorHelper.subjectWallpaperListUrl(category, page, wallpaperPageSize),
					cacheOk);
		}
	}

	public void requestWallpapers(String url, boolean cacheOk) {
		NetworkUtil.requestAjaxStatus(context, url, null, XmlDom.class,
				!cacheOk, true, new WallpaperFirstPageCallback(this));
	}

	public void requestMoreWallpapers(String url, boolean cacheOk) {
		NetworkUtil.requestAjaxStatus(context, url, null, XmlDom.class,
				!cacheOk, true, new WallpaperNextPageCallback(this));
	}

	void appendWallpapers(ArrayList<WallpaperItem> tempWallpapers) {
		for (WallpaperItem item : tempWallpapers) {
			wallpapers.add(item);
		}
	}

	void updateRefreshLabel(Boolean bf) {
		// Acts only after a callback's onFinish has set loaded. bf true stamps the pull-down
		// header and false the pull-up footer, and either way the refresh animation ends.
		if (loaded) {
			String label = DateUtils.formatDateTime(context,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			if (bf) {
				gridView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
						resources.getString(R.string.decor_last_update) + " " + label);
			} else {
				gridView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
						resources.getString(R.string.decor_last_update) + " " + label);
			}
			gridView.onRefreshComplete();
		}
	}

	@Override
	public int getRightIconRes() {
		return R.drawable.fos_dc_local;
	}

	@Override
	public int getTitleBgRes() {
		return R.drawable.fos_dc_back;
	}

	@Override
	public void onRightClick(Context context) {
		// The stored wallpaper image URL is emptied before the chooser opens. The chooser wraps
		// the crop intent, and its result comes back with request code 1111.
		Setting.SetConfig(context, "DecorCurrentWallpaperImageUrl", "");

		Intent intent = DecorCenter.goCrop(context, null);
		intent = Intent.createChooser(intent, "File Chooser");
		((DecorCenter) context).startActivityForResult(intent, 1111);
	}

	@Override
	public void onLeftClick(Context context) {
		((DecorCenter) context).finish();
	}
}
