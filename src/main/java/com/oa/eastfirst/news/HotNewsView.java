/*
 * Builds the "hot news" list shown on the news detail page. loadData starts a TopNewsRequest whose
 * HotNewsCallback stores the result in topNews. On a non-empty result the callback calls insertAds
 * and then posts showList through the handler. showList builds a themed ListViewEX with a header
 * and adds it to the container. The package-private fields are shared state that the callback, the
 * refresh task and the click listener read and write directly.
 */
package com.oa.eastfirst.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.NewsDetailActivity;
import com.oa.eastfirst.account2.TopNewsRequest;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.ui.widget.ListViewEX;

import java.util.List;

/**
 * 新闻详情页创建“热点新闻”视图
 */
public class HotNewsView
{
	private LinearLayout			container	= null;
	private Context					context		= null;
	ListViewEX						listView	= null;
	private String					type		= null;
	private String					url			= null;
	NewsFragment.NewsListAdapter	adapter		= null;
	List<TopNewsInfo>				topNews		= null;
	boolean							noData		= false;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * constructed this object.
	 */
	Handler							handler		= new Handler();

	private TopNewsRequest			dataLoader	= null;

	public HotNewsView(Context context, String type, String url, LinearLayout container)
	{
		this.context = context;
		this.type = type;
		this.url = url;
		this.container = container;
	}

	public boolean isEmpty()
	{
		return noData;
	}

	public void loadData()
	{
		if (dataLoader == null)
			dataLoader = new TopNewsRequest();
		// The loader is created once and reused, but each call passes a new callback.
		dataLoader.load(context, type, url, new HotNewsCallback(this, context, null));
	}

	/**
	 * Changes topNews in place, so this must run before the adapter is built on that list in
	 * showList.
	 */
	final void insertAds()
	{
		if (topNews != null && topNews.size() > 0)
		{
			List<TopNewsInfo> adItems = BaiduAdManager.getInstance(context).pickRandomAds(3);
			if (adItems != null && adItems.size() > 0)
			{
				for (int i = 0; i < adItems.size(); i++)
				{
					if (i == 0 || i == 1)
					{
						// Ad 0 goes in at index size*0 = 0, the top of the list, and ad 1 goes in
						// at index size*1, the end. Example: with 10 news items, ad 0 makes 11
						// items and ad 1 is appended as the 12th.
						topNews.add(topNews.size() * i, adItems.get(i));
					}
					else
					{
						// Any ad after the second goes to the middle of the current list;
						// continuing the example, ad 2 lands at index 12/2 = 6.
						topNews.add(topNews.size() / 2, adItems.get(i));
					}
				}
			}
		}
	}

	final void showList()
	{
		listView = new ListViewEX(context);
		addHeader();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		applyDivider();
		listView.setSelector(R.color.transparent);
		// The adapter uses the same topNews list, ads included, that the click listener later
		// passes to onItemBound.
		adapter = new NewsFragment.NewsListAdapter(topNews, (Activity) context, null);
		listView.setAdapter(adapter);
		// context is cast to both Activity and NewsDetailActivity here, so this view only works
		// when it is created from that activity.
		if (((NewsDetailActivity) context).getNewsDetailCommentManager() != null
				&& ((NewsDetailActivity) context).getNewsDetailCommentManager().isCommentViewAdded())
		{
			// When the comment view has been added, the list goes in front of the last child. For
			// example, with 4 children the list is inserted at index 3 and the last child moves to
			// index 4.
			int commentViewIndex = container.getChildCount() - 1;
			container.addView(listView, commentViewIndex, param);
		}
		else
		{
			container.addView(listView, param);
		}
		listView.setOnItemClickListener(new HotNewsItemClickListener(this));
	}

	private void addHeader()
	{
		TextView tv = (TextView) View.inflate(context, R.layout.textview_hot, null);
		// Theme mode wins over night mode; the same order is used in applyDivider, so the header
		// and the dividers always match.
		if (BaseApplication.isThemeMode)
			tv.setTextColor(Color.WHITE);
		else
		{
			if (BaseApplication.isNightMode)
				tv.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
			else
				tv.setTextColor(context.getResources().getColor(
						R.color.ss_comment_triple_section_bg_night));
		}
		tv.setText(R.string.newsdetail_activity_hotnews);
		listView.addHeaderView(tv);
	}

	private void applyDivider()
	{
		if (listView != null)
		{
			if (BaseApplication.isThemeMode)
			{
				listView.setDivider(context.getResources().getDrawable(R.drawable.line_backgroud_theme));
			}
			else if (BaseApplication.isNightMode)
			{
				listView.setDivider(context.getResources().getDrawable(R.drawable.night_line_backgroud));
			}
			else
			{
				listView.setDivider(context.getResources().getDrawable(R.drawable.line_backgroud));
			}
			listView.setDividerHeight(1);
		}
	}
}
