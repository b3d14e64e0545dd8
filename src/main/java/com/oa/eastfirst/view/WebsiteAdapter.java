/*
 * Grid adapter that binds each WebsiteInfo to a TopIconBottomTextView tile with an icon and a
 * title. Tiles are recycled through a ViewHolder, and each bind resets the padding, click
 * listener, icon, text and mode colors, because a reused tile still carries the previous item's
 * state. setWebsites swaps the list and refreshes the grid. The context must be a MainActivity,
 * because image loading and the click path cast it.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.guangsu.browser.R;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.util.ImageLoader;

import java.util.List;

/**
 * 
 * 内置网站列表的适配器
 * 
 *
 */
public class WebsiteAdapter extends BaseAdapter {

	private List<WebsiteInfo> websites;

	Context context;
	private int padding;

	public WebsiteAdapter(Context context, List<WebsiteInfo> websites) {
		this.context = context;
		this.websites = websites;
		padding = context.getResources().getDimensionPixelSize(
				R.dimen.padding_textscan_nomal);
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of failing.
		return websites == null ? 0 : websites.size();
	}

	@Override
	public Object getItem(int position) {
		return websites == null ? null : websites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	private class ViewHolder {
		TopIconBottomTextView itemView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
				// The root of the inflated layout must be a TopIconBottomTextView, since it is
				// cast directly.
				itemView = LayoutInflater.from(context).inflate(R.layout.activity_test_gridview_item, null,false);
				holder.itemView = (TopIconBottomTextView) itemView;
				itemView.setTag(holder);
			
			convertView = itemView;
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		WebsiteInfo website = websites.get(position);
		//底部网站时，设置底部间距
		if(position<websites.size()/2){
			convertView.setPadding(0, padding, 0, 0);
		}else{
			convertView.setPadding(0, 0, 0, padding);
		}

		// A new listener on each bind ties the tile to whatever item is now at this position.
		holder.itemView.setOnClickListener(new WebsiteItemClickListener(this, website, position));
		if (website != null) {
			// Without an image URL the bundled resource is shown; otherwise the image is loaded
			// through the home fragment.
			if(TextUtils.isEmpty(website.getImageUrl())){
				holder.itemView.getTop_icon().setImageResource(
						website.getImageRes());	
			}else{
				ImageLoader.loadImage(((MainActivity) context).getHomeFragment(), website.getImageUrl(), holder.itemView.getTop_icon());
			}
			
			holder.itemView.getBottom_text().setText(website.getTitle());
			
		}
		
		// Every branch sets both the text color and the icon alpha, so a recycled tile never keeps
		// another mode's look.
		if(BaseApplication.isThemeMode){
			holder.itemView.getBottom_text().setTextColor(0xffffffff);
			com.nineoldandroids.view.ViewHelper.setAlpha(holder.itemView.getTop_icon(), 1);
		}else if (BaseApplication.isNightMode) {
			holder.itemView.getBottom_text().setTextColor(0xff666666);
			com.nineoldandroids.view.ViewHelper.setAlpha(holder.itemView.getTop_icon(), 0.8f);
		} else {
			holder.itemView.getBottom_text().setTextColor(0xff000000);
			com.nineoldandroids.view.ViewHelper.setAlpha(holder.itemView.getTop_icon(), 1);
		}
		return convertView;
	}

	public void setWebsites(List<WebsiteInfo> websites) {
		this.websites = websites;
		notifyDataSetChanged();
	}

}
