/*
 * Lists saved websites with a favicon, title and url per row, plus an optional selection marker.
 * Favicons are loaded from PNG files in a local cache directory, named after the url's host.
 * setWebsites and setSelectMode both trigger a refresh. In select mode each row's marker reflects
 * the item's selected flag, and a WebsiteSelectListener toggles that flag in place.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WebsiteAdapter extends BaseAdapter {

    /**
     * Never null, because the constructor and setWebsites substitute an empty list; a non-null
     * list passed in is kept by reference.
     */
    private List<WebsiteInfo> websites;
    private Context context;
    /**
     * When true, rows show the selection marker and accept taps on it.
     */
    private boolean selectMode;

    public WebsiteAdapter(Context ctx) {
        websites = new ArrayList<WebsiteInfo>();
        context = ctx;
        selectMode = false;
    }

    public void setWebsites(List<WebsiteInfo> websites) {
        // Null input becomes an empty list, so getCount returns 0 instead of failing.
        if (websites == null) {
            this.websites = new ArrayList<WebsiteInfo>();
        } else {
            this.websites = websites;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return websites.size();
    }

    @Override
    public Object getItem(int i) {
        return websites.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    class WebsiteViewHolder{
        ImageView image;
        public ImageView selectView;
        public TextView titleText;
        public TextView urlText;

        private WebsiteViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        WebsiteInfo website = websites.get(position);
        WebsiteViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fav_listview_item, null);
            holder = new WebsiteViewHolder();
            holder.image = (ImageView)convertView.findViewById(R.id.item_image);
            holder.selectView = (ImageView)convertView.findViewById(R.id.item_select);
            holder.titleText = (TextView)convertView.findViewById(R.id.item_title);
            holder.urlText = (TextView)convertView.findViewById(R.id.item_url);
            convertView.setTag(holder);
        } else {
            holder = (WebsiteViewHolder)convertView.getTag();
        }
        //设置favicon
        if (website != null && website.getUrl() != null) {
            // Only the url's host names the icon file, so paths and query strings are ignored; a
            // url without a host skips the icon.
            Uri uri = Uri.parse(website.getUrl());
            String host = uri.getHost();
            if (host != null) {
                try {
                    String fileName = host.replace(".", "_").replace("/", "_").replace(":", "_");
                    ImageLoader.load((Activity) context,
                            "file://" + AppConstants.webIconCacheDir+"/"+fileName+".png"
                            , holder.image);
                }catch (Exception e){
                    // If the first load throws, it is retried with the unchanged host as the file
                    // name.
                    ImageLoader.load((Activity)context,
                            "file://" + AppConstants.webIconCacheDir+"/"+host+".png"
                            , holder.image);
                }
            }
        }
        //set title and url
        holder.titleText.setText(website.getTitle());
        // A website with a null url still gets its title and url set; only the favicon lookup is
        // skipped.
        holder.urlText.setText(website.getUrl());

        //选择模式
        if (selectMode) {
            holder.selectView.setVisibility(View.VISIBLE);
            // The marker follows the item's stored selected flag, so a recycled row shows the
            // right state.
            if (website.isSelected()) {
                holder.selectView.setImageResource(R.drawable.bg_selected);
            }else {
                holder.selectView.setImageResource(R.drawable.bg_unselected);
            }
            // The listener captures this row's holder and item; it is rebound on each bind, so a
            // recycled view toggles the item it now shows.
            holder.selectView.setOnClickListener(new WebsiteSelectListener(this,website,holder));
        } else {
            holder.selectView.setVisibility(View.GONE);
        }

        return convertView;
    }


}
