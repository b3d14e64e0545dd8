/*
 * Builds a swipeable set of app grids, one page per AppSortInfo category, inside an inflated
 * NoFlowTabScrollView whose tab titles are the category names. showSortTabs runs the steps in
 * order: build the grid pages, set the tabs, attach a pager adapter over the same page list, then
 * size the tab view and add it to the caller's layout. Tab i and page i come from the same list
 * index, so they stay matched. The three listener methods only forward a callback to the tab
 * view's light, night and transparent theme setters.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.guangsu.browser.R;
import com.oa.eastfirst.adapter.AppGridAdapter;
import com.oa.eastfirst.callback.VoidCallback;
import com.oa.eastfirst.domain.AppInfo;
import com.oa.eastfirst.domain.AppSortInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.ui.widget.GridViewEX;
import com.oa.eastfirst.ui.widget.NoFlowTabScrollView;

import java.util.ArrayList;
import java.util.List;

public class NoFlowDownloadManager {

	private Context context;

	/**
	 * Shared by reference with MyPagerAdapter. It is never cleared, so a second showSortTabs call
	 * appends further pages after the first set.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();

	private MyPagerAdapter adapter;

	private NoFlowTabScrollView tabScrollView;
	
	NewsFragment fragment;

	public NoFlowDownloadManager(Context context,NewsFragment fragment) {
		this.context = context;
		this.fragment=fragment;
		// Inflated with no parent, so its layout params are assigned later in addTabsToLayout
		// before it is added.
		tabScrollView = (NoFlowTabScrollView) LayoutInflater.from(context).inflate(R.layout.activity_noflow_layout, null);

	}

	public NoFlowTabScrollView getTabScrollView() {
		return tabScrollView;
	}

	public void showSortTabs(List<AppSortInfo> list, LinearLayout appItemLayout) {
		buildPageViews(list);
		
		tabScrollView.setTabs(getSortNames(list));
		adapter = new MyPagerAdapter(pageViews);
		tabScrollView.getViewPager().setAdapter(adapter);
		tabScrollView.getViewPager().setCanScroll(true);

		addTabsToLayout(list, appItemLayout);
	}

	/**
	 * If any category holds more than 5 apps the taller flow_layout_height is used, otherwise
	 * common_website_height. Example: categories of 3 and 7 apps give the flow height; categories
	 * of 4 and 5 give the common height.
	 */
	private void addTabsToLayout(List<AppSortInfo> list, LinearLayout appItemLayout) {
		int popupHeight = 0;

		boolean showMoreTips = false;

		for (AppSortInfo appSortInfo : list) {
			if (appSortInfo.getInfos().size() > 5) {
				showMoreTips = true;
			}
		}

		if (showMoreTips) {
			int flowLayoutHeight = context.getResources().getDimensionPixelSize(R.dimen.flow_layout_height);
			popupHeight = flowLayoutHeight;
		} else {
			int commonFlowHeight = context.getResources().getDimensionPixelSize(R.dimen.common_website_height);
			popupHeight = commonFlowHeight;
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, popupHeight);

		tabScrollView.setLayoutParams(layoutParams);

		appItemLayout.addView(tabScrollView);

	}

	/**
	 * The loop index is passed on as the page position, which the grid adapter receives along with
	 * the category name.
	 */
	private void buildPageViews(List<AppSortInfo> list) {
		for (int i = 0; i < list.size(); i++) {
			GridView gridView = createGridView(list.get(i), i);
			pageViews.add(gridView);
		}
	}

	/**
	 * Names are in list order, the same order buildPageViews uses, so each tab title lines up with
	 * its page.
	 */
	private String[] getSortNames(List<AppSortInfo> list) {
		String[] sortNames = new String[list.size()];
		int i = 0;
		for (AppSortInfo appSortInfo : list) {
			sortNames[i++] = appSortInfo.getName();
		}
		return sortNames;
	}

	/**
	 * With more than 10 apps, only the first 9 are kept and a tenth entry that has only the "more"
	 * name is appended, filling two rows of 5 columns. Example: 12 apps give 9 apps plus the more
	 * cell. Exactly 10 apps are shown unchanged.
	 */
	private GridView createGridView(AppSortInfo appSortInfo, int position) {
		List<AppInfo> source = appSortInfo.getInfos();

		List<AppInfo> results = new ArrayList<AppInfo>();

		if (source.size() > 10) {
			for (int i = 0; i < source.size(); i++) {
				if (i < 9) {
					AppInfo appInfo = source.get(i);
					results.add(appInfo);
				}
			}
			AppInfo appInfo = new AppInfo();
			appInfo.setName(context.getString(R.string.more_app));
			results.add(appInfo);
		} else {
			results.addAll(source);
		}

		GridViewEX gridView = new GridViewEX(context);
		gridView.setOnTouchListener(new DownloadTouchListener(this));
		gridView.setNumColumns(5);
		gridView.setAdapter(new AppGridAdapter(context, results, appSortInfo.getName(), position));
		gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		return gridView;
	}

	public void addListener(VoidCallback callBack) {
		tabScrollView.setLightTheme(callBack);
	}
	
	/**
	 * Despite the name, this forwards the callback to the tab view's night theme setter.
	 */
	public void removeListener(VoidCallback callBack) {
		tabScrollView.setNightTheme(callBack);
	}

	/**
	 * Forwards the callback to the tab view's transparent theme setter.
	 */
	public void clearListener(VoidCallback callBack) {
		tabScrollView.setTransparentTheme(callBack);
	}

	/**
	 * Pages are built up front and kept in the list, so the pager adds and removes the same view
	 * objects instead of creating new ones.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		private ArrayList<View> pages = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is detached from the pager but stays in the list for reuse when the page
			// comes back.
			if (pages.get(position) != null) {
				((ViewPager) container).removeView(pages.get(position));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A page that still has a parent is removed first, because Android does not allow
			// adding a view that is already attached.
			if (pages.get(position) != null && pages.get(position).getParent() != null) {
				((ViewPager) container).removeView(pages.get(position));
			}
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View v, Object arg1) {

			// instantiateItem returns the page view itself as the key, so a plain identity check
			// is enough.
			return v == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// The base PagerAdapter returns POSITION_UNCHANGED, so notifyDataSetChanged does not
			// rebuild pages that already exist.
			return super.getItemPosition(object);
		}

	}
}
