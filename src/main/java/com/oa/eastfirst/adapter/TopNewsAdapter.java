/*
 * Binds each TopNewsInfo row on top of BaseViewHolderAdapter: it looks up the row's views through
 * the holder, colours the root, title and source for the current mode, loads the first list image
 * and fills in topic, source and a formatted duration.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.guangsu.browser.R;
import com.miraria.mobiletool.StringUtil;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.ImageLoader;
import com.cyralin.framework.util.TimeFormatUtil;

import java.util.List;

public class TopNewsAdapter extends BaseViewHolderAdapter<TopNewsInfo> {

	private Context context2;

	public TopNewsAdapter(Context context, List<TopNewsInfo> items, int itmeLayoutId) {
		super(context, items, itmeLayoutId);
		this.context2 = context;
	}

	@Override
	public void bindView(ViewHolder holder, TopNewsInfo item, int itemIndex) {
		RelativeLayout rl_root = (RelativeLayout) holder.findView(R.id.layout_root);
		final ImageView imageView = (ImageView) holder.findView(R.id.iv_video);
		TextView title = (TextView) holder.findView(R.id.tv_title);
		TextView popularity = (TextView) holder.findView(R.id.tv_source);
		TextView duration = (TextView) holder.findView(R.id.tv_time);
		// Theme mode takes precedence over night mode for the background and text colours.
		if (BaseApplication.isThemeMode){
			rl_root.setBackgroundResource(R.color.transparent);
			popularity.setTextColor(context2.getResources().getColor(R.color.day_source));
			title.setTextColor(context2.getResources().getColor(R.color.white));
		}else if (BaseApplication.isNightMode){
			rl_root.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
			popularity.setTextColor(context2.getResources().getColor(R.color.night_source));
			title.setTextColor(context2.getResources().getColor(R.color.ranks_top_button_text_unselected_night));
		}else{
			rl_root.setBackgroundResource(R.drawable.listview_item_backgroud);
			popularity.setTextColor(context2.getResources().getColor(R.color.day_source));
			title.setTextColor(context2.getResources().getColor(R.color.setting_item_text));
		}
		List<Image> lbimg = item.getLbimg();
		// With no images, the empty source is still passed to ImageLoader.
		String src = "";
		if (lbimg != null && lbimg.size()>0){
			src = lbimg.get(0).getSrc();
		}
		// This alpha follows night mode alone, so with both flags set the row gets theme colours
		// but a 0.7 image.
		if (BaseApplication.isNightMode){
			ViewHelper.setAlpha(imageView, 0.7f);
		}else{
			ViewHelper.setAlpha(imageView, 1.0f);
		}
		// The context passed in must be an Activity.
		ImageLoader.loadImage((Activity)context2, src, imageView);
		
		title.setText(item.getTopic());
		popularity.setText(item.getSource());
		// The raw video time string is parsed by StringUtil.parse before TimeFormatUtil formats
		// it.
		duration.setText(TimeFormatUtil.formatDuration(StringUtil.parse(item.getVideoalltime())));
	}

}
