/*
 * Shows each FavoritesItem as a row holding the topic and source of its TopNewsInfo, and reuses
 * recycled rows through a holder stored in the view tag.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.entity.FavoritesItem;

import java.util.ArrayList;
import java.util.List;

public class FavoritesAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
 /**
  * The constructor replaces this default with the caller's list, held by reference, so the passed
  * list must be non-null and later changes to it appear after notifyDataSetChanged.
  */
 List<FavoritesItem> favorites = new ArrayList<FavoritesItem>();
	public FavoritesAdapter(Context context,List<FavoritesItem> favorites) {
		super();
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.favorites = favorites;
	}
	@Override
	public int getCount() {
		return favorites.size();
	}
	@Override
	public Object getItem(int position) {
		return favorites.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a newly inflated row looks up its TextViews; a recycled row takes them from its tag
		// and skips findViewById.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.profit_detail, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads favorites by position, so the list must not shrink between getCount and this call.
		FavoritesItem favoritesItem = favorites.get(position);
		TopNewsInfo topNewsInfo = favoritesItem.getTopNewsInfo();
		holder.title.setText(topNewsInfo.getTopic());
		holder.time.setText(topNewsInfo.getSource());
		return convertView;
	}
	class ViewHolder {
		TextView title, time;
	}

}
