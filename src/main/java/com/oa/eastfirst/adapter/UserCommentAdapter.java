/*
 * Styles each user-comment row for the day or night theme, setting the row background, avatar
 * opacity, name colour and divider colour, while the base adapter supplies the holder and the row
 * layout.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.UserCommentInfo;

import java.util.List;

public class UserCommentAdapter extends BaseViewHolderAdapter<UserCommentInfo>
{

	public UserCommentAdapter(Context context,
			List<UserCommentInfo> userCommentInfos, int layoutId)
	{
		super(context, userCommentInfos, layoutId);
	}

	@Override
	public void bindView(ViewHolder holder, UserCommentInfo t, int position)
	{
		RelativeLayout layout = (RelativeLayout) holder
				.findView(R.id.layout_bg);
		View line = holder.findView(R.id.line);
		ImageView ivicon = (ImageView) holder.findView(R.id.iv_avatar);
		TextView tvname = (TextView) holder.findView(R.id.tv_name);

		// BaseApplication.isNightMode is read on every bind, so rows pick up a theme change the
		// next time they are bound.
		if (BaseApplication.isNightMode)
		{
			layout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
			// Night mode dims the avatar to 70% opacity, and both branches set all four properties
			// so a recycled row keeps nothing from the other theme.
			com.nineoldandroids.view.ViewHelper.setAlpha(ivicon, 0.7f);
			tvname.setTextColor(Color.parseColor("#888888"));
			line.setBackgroundColor(Color.parseColor("#292929"));

		} else
		{
			layout.setBackgroundResource(R.drawable.listview_item_backgroud);
			com.nineoldandroids.view.ViewHelper.setAlpha(ivicon, 1.0f);
			tvname.setTextColor(Color.parseColor("#333333"));
			line.setBackgroundColor(Color.parseColor("#e3e3e3"));
		}

	}

}
