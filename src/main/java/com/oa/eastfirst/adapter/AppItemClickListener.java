/*
 * Grid cell click handler: clicks are ignored while NewsFragment.dragged is set, otherwise the
 * view and an AppClickAction reading this listener's adapter, entry and position go to
 * FileUtil.handleClick.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.domain.AppInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.util.FileUtil;

class AppItemClickListener implements View.OnClickListener {
	final AppGridAdapter adapter;
	final AppInfo info;
	final int position;

	AppItemClickListener(AppGridAdapter gridadapter, AppInfo appInfo, int i) {
		super();
		adapter = gridadapter;
		info = appInfo;
		position = i;
	}

	@Override
	public void onClick(View view) {
		if (!NewsFragment.dragged){
			FileUtil.handleClick(view, new AppClickAction(this));
		}
	}
}
