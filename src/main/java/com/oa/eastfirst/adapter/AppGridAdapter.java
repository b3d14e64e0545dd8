/*
 * Shows a grid of AppInfo entries, each with an icon and a name tinted for the current mode.
 * getView reuses a recycled row's cached views and attaches a fresh AppItemClickListener holding
 * this adapter, the entry and its position; AppClickAction later reads the adapter's context, tag
 * and tabType through that listener.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.AppInfo;
import com.oa.eastfirst.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter extends BaseAdapter {

	Context context;
	List<AppInfo> appList = new ArrayList<AppInfo>();
	int tabType;
	String tag;

	private boolean loaded = false;

	public AppGridAdapter(Context context, List<AppInfo> appList, String tag, int tabType) {
		super();
		this.context = context;
		this.appList = appList;
		this.tag = tag;
		this.tabType = tabType;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cached in the row's tag so recycled rows skip findViewById.
	 */
	private class AppViewHolder {
		ImageView icon;

		public TextView title;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AppViewHolder holder;
		final AppInfo info = appList.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.noflow_grid_item, null);
			holder = new AppViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		// Set on every bind, since a recycled row would otherwise keep the listener of the entry
		// it showed before.
		convertView.setOnClickListener(new AppItemClickListener(this, info, position));
		if (info != null && info.getIcon() != null) {
			// context must be an Activity for these casts; an entry without an icon gets the
			// icon_more drawable.
			ImageLoader.loadImage((Activity) context, info.getIcon(), holder.icon);
		}else{
			ImageLoader.loadImageResource((Activity) context, R.drawable.icon_more, holder.icon);
		}
		// Theme mode wins over night mode; only night mode dims the icon, to 0.8.
		if (BaseApplication.isThemeMode){
			holder.title.setTextColor(Color.WHITE);
			ViewHelper.setAlpha(holder.icon, 1.0f);
		}else if (BaseApplication.isNightMode){
			holder.title.setTextColor(0xFF666666);
			ViewHelper.setAlpha(holder.icon, 0.8f);
		}else{
			holder.title.setTextColor(Color.BLACK);
			ViewHelper.setAlpha(holder.icon, 1.0f);
		}
		
		holder.title.setText(info.getName());
		return convertView;
	}

}
