/*
 * Inflates a NoScrollGridView and backs it with a WebsiteAdapter that starts on an empty list;
 * setWebsites later hands real data to that adapter. Each theme method refreshes the adapter, runs
 * an optional callback, then sets the grid background. The transparent and night variants set
 * their color after applyDayTheme's white, so their color wins.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.callback.VoidCallback;
import com.oa.eastfirst.domain.WebsiteInfo;

import java.util.ArrayList;
import java.util.List;

public class WebsiteGridHolder {
	private Context context;
	private NoScrollGridView gridView;
	int index = 0;
	private WebsiteAdapter adapter;

	public WebsiteGridHolder(Context context) {
		this.context = context;
		gridView = (NoScrollGridView) LayoutInflater.from(context).inflate(R.layout
				.activity_test_homepart_layout4, null);
		initAdapter();
	}

	public View getView() {
		return gridView;
	}

	public void initAdapter() {
		List<WebsiteInfo> webSites = new ArrayList<WebsiteInfo>();
		adapter = new WebsiteAdapter(context, webSites);
		gridView.setAdapter(adapter);

	}

	public void setWebsites(List<WebsiteInfo> websites) {
		adapter.setWebsites(websites);
	}

	public void applyDayTheme(VoidCallback cb) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (cb != null) {
			cb.run();
		}
		gridView.setBackgroundResource(R.color.white);
	}

	public void applyTransparentTheme(VoidCallback cb) {
		applyDayTheme(cb);
		gridView.setBackgroundResource(R.color.transparent);
	}

	public void applyNightTheme(VoidCallback cb) {
		applyDayTheme(cb);
		gridView.setBackgroundResource(R.color.white_night);
	}

}
