/*
 * Shows a "videos" list under a news detail item. show stores the selected item and starts a
 * MoreVideosRequest. Its VideoNewsCallback refills videoList and calls addVideoView. The first
 * result builds a themed ListViewEX and puts it in the container; later results only refresh the
 * existing adapter. The context passed in must be a NewsDetailActivity, because the constructor
 * casts it.
 */
package com.oa.eastfirst.news;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.NewsDetailActivity;
import com.oa.eastfirst.adapter.TopNewsAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.comment.MoreVideosRequest;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.ListViewEX;

import java.util.ArrayList;
import java.util.List;

/**
 * 构造视频视图
 */
public class VideoNewsView
{
	private LinearLayout			container	= null;
	NewsDetailActivity				activity	= null;
	private TopNewsInfo				selectedNews;
	// 视频列表
	ListViewEX						listView	= null;
	private TopNewsAdapter			adapter		= null;
	/**
	 * Created once and never reassigned, so the adapter and the click listener always see the same
	 * list.
	 */
	List<TopNewsInfo>				videoList	= new ArrayList<TopNewsInfo>();
	Handler							handler		= new Handler();

	public VideoNewsView(Context context, LinearLayout container)
	{
		this.activity = (NewsDetailActivity) context;
		this.container = container;
	}

	public void show(TopNewsInfo selectedNews)
	{
		this.selectedNews = selectedNews;
		loadVideos();
	}

	/**
	 * 添加“视频”栏目
	 */
	final void addVideoView()
	{
		// A null adapter marks the first call; later calls for a new selection reuse the same list
		// view instead of adding another one.
		if (adapter == null)
		{
			listView = new ListViewEX(activity);
			addHeader();
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			applyDivider();
			listView.setSelector(R.color.transparent);
			adapter = new TopNewsAdapter(activity, videoList, R.layout.item_newsdetail_video_expand);
			listView.setAdapter(adapter);
			// 插入到最后一个子视图之前
			if (activity.getNewsDetailCommentManager() != null
					&& activity.getNewsDetailCommentManager().isCommentViewAdded())
			{
				// When the comment view has been added it is the last child, so the list is
				// inserted before it; with 3 children the list goes in at index 2.
				container.addView(listView, container.getChildCount() - 1, param);
			}
			else
			{
				container.addView(listView, param);
			}
			listView.setOnItemClickListener(new VideoNewsItemClickListener(this));
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载视频列表
	 */
	private void loadVideos()
	{
		// selectedNews must be set first, which show does, or getType fails.
		MoreVideosRequest req = new MoreVideosRequest(activity, selectedNews.getType(), selectedNews.getUrl(),
				new VideoNewsCallback(this, activity, null));
		req.requestVideos();
	}

	private void addHeader()
	{
		TextView textView = (TextView) View.inflate(activity, R.layout.textview_hot, null);
		if (BaseApplication.isThemeMode)
		{
			textView.setTextColor(Color.WHITE);
		}
		else
		{
			if (BaseApplication.isNightMode)
				textView.setTextColor(activity.getResources().getColor(R.color.night_tv_topic));
			else
				textView.setTextColor(activity.getResources().getColor(R.color.ss_comment_triple_section_bg_night));
		}
		textView.setText(R.string.newsdetail_activity_vedio);
		listView.addHeaderView(textView);
	}

	/**
	 * 分割线
	 */
	private void applyDivider()
	{
		if (listView != null)
		{
			if (BaseApplication.isThemeMode)
			{
				listView.setDivider(activity.getResources().getDrawable(R.drawable.line_backgroud_theme));
			}
			else if (BaseApplication.isNightMode)
			{
				listView.setDivider(activity.getResources().getDrawable(R.drawable.night_line_backgroud));
			}
			else
			{
				listView.setDivider(activity.getResources().getDrawable(R.drawable.line_backgroud));
			}
			listView.setDividerHeight(1);
		}
	}

}
