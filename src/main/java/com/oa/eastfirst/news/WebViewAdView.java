/*
 * Builds and manages one ad card shown in the WebView page: an image, a topic, a source and a
 * close button. getView stores the news item and position, inflates the layout once and binds the
 * data. close removes the card, saves the close time in prefs and drops the view references.
 * shouldShow compares that saved time with now to hide the ad for a while after it is closed.
 */
package com.oa.eastfirst.news;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.ixrinix.PrefsUtil;
import com.miraria.mobiletool.StringUtil;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.ImageLoader;

/**
 * @description WebView页面中的广告提示
 */
public class WebViewAdView
{
	Context			context		= null;
	private RelativeLayout	rootView	= null;
	private ImageView		adImage		= null;
	private TextView		topicText	= null;
	private TextView		sourceText	= null;
	private TextView		closeButton	= null;
	TopNewsInfo		newsInfo	= null;
	int				position	= 0;

	public WebViewAdView(Context context)
	{
		this.context = context;
	}

	private void inflateViews()
	{
		// The inflated views are reused across getView calls until close sets rootView back to
		// null.
		if (rootView == null)
		{
			rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_webviewad_item, null);
			adImage = (ImageView) rootView.findViewById(R.id.iv_icon);
			topicText = (TextView) rootView.findViewById(R.id.tv_topic);
			sourceText = (TextView) rootView.findViewById(R.id.tv_source);
			closeButton = (TextView) rootView.findViewById(R.id.tv_close);
		}
	}

	/** 获取广告视图 */
	public View getView(TopNewsInfo newsInfo, int position)
	{
		this.newsInfo = newsInfo;
		this.position = position;
		// newsInfo and position are stored even when null is passed in, so a later click sees the
		// null item.
		if (newsInfo == null)
		{
			return null;
		}
		inflateViews();
		bindData();
		return rootView;
	}

	/** 绑定数据 */
	private void bindData()
	{
		String src = "";
		if (newsInfo.getMiniimg() != null && newsInfo.getMiniimg().size() > 0)
			src = newsInfo.getMiniimg().get(0).getSrc();
		// When there is no thumbnail, src stays the empty string. The context must be an Activity
		// here, and a MainActivity for AdClickListener.
		ImageLoader.loadImage((Activity) context, src,adImage);
		topicText.setText(newsInfo.getTopic());
		sourceText.setText(newsInfo.getSource());
		closeButton.setOnClickListener(new AdCloseClickListener(this));
		rootView.setOnClickListener(new AdClickListener(this));
	}

	/** 关闭广告 */
	public void close()
	{
		if (rootView != null && rootView.getParent() != null)
		{
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		// Saves the close time in milliseconds as a string, which shouldShow reads back under the
		// same key.
		PrefsUtil.putString(context, "webview_ad_toggle",
				"" + System.currentTimeMillis());
		// Clearing the references makes the next getView inflate a new card.
		rootView = null;
		adImage = null;
		topicText = null;
		sourceText = null;
		closeButton = null;
	}

	/** 是否应该显示广告,关闭之后,5小时内不显示 */
	public boolean shouldShow()
	{
		boolean retValue = true;
		String lastCloseTime = PrefsUtil.getString(context,
				"webview_ad_toggle");
		// The window is 18000000 ms = 5 × 3600 × 1000, which is five hours. For example, closing
		// the ad at 1,000,000 ms keeps it hidden until 19,000,000 ms. With no saved value the ad
		// is shown.
		if (!TextUtils.isEmpty(lastCloseTime)
				&& System.currentTimeMillis()
						- StringUtil.parseLong(lastCloseTime) < 18000000L)
			retValue = false;
		return retValue;
	}
}
