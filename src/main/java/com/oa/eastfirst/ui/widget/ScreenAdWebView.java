/*
 * WebView that shows a local ad page and reports the outcome. Both constructors apply the same
 * settings and install AdWebViewClient, and callers register an OnPageFinishedListener and call
 * loadAdPage. When a real page finishes, the client judges success from the URL and title, then
 * tells the listener and StatsManager. Any link navigation inside the page is treated as an ad
 * click that opens NewsDetailActivity instead.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.guangsu.browser.R;
import com.oa.eastfirst.NewsDetailActivity;
import com.oa.eastfirst.data.manager.StatsManager;

/**
 * 自定义WebView
 */
public class ScreenAdWebView extends WebView {
	Context context;
	/**
	 * Shared with the client: set true for each finished non-blank URL, then cleared if the title
	 * looks like an error page.
	 */
	private boolean pageLoadedOk = false;
	/**
	 * 加载完成的监听器
	 */
	private OnPageFinishedListener pageFinishedListener;

	public ScreenAdWebView(Context context) {
		super(context);
		configureWebView(this);
		this.context = context;
		setWebViewClient(new AdWebViewClient());
	}

	public ScreenAdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		configureWebView(this);
		setWebViewClient(new AdWebViewClient());
	}

	/**
	 * 配置WebView的一些属性
	 * @param webView
	 */
	private void configureWebView(WebView webView) {
		final WebSettings settings = webView.getSettings();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// Settings applied before an exception stay in effect; any later ones are skipped and the
		// exception is dropped.
		try {
			settings.setJavaScriptEnabled(true);
			// The cache cap is in bytes, so 8388608 is 8 MiB.
			settings.setAppCacheMaxSize(8388608L);
			// getDir creates the directory if it is missing.
			String cachePath = getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
			settings.setAppCachePath(cachePath);
			settings.setAllowFileAccess(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setAppCachePath(cachePath);
			settings.setAppCacheEnabled(true);
			settings.setDatabasePath(webView.getContext().getDir("database", Context.MODE_PRIVATE).getPath());
			return;
		} catch (Exception e) {

		}
	}

	/**
	 * 设置页面加载完成的监听器
	 * @param listener
	 */
	public void setOnPageFinishedDispose(OnPageFinishedListener listener) {
		pageFinishedListener = listener;
	}

	/**
	 * 加载广告页
	 */
	public void loadAdPage() {
		loadUrl("file:///data/data/com.guangsu.browser/files/screenad.html");
	}

	/**
	 * 页面加载完毕的事件监听器
	 */
	public static interface OnPageFinishedListener {
		/**
		 * 页面加载完毕的回调方法，正常情况下页面加载完成时会回调此方法
		 * 
		 * @param view 加载视图
		 * @param url 页面的url
		 * @param pageLoadedOk 页面是否加载成功
		 */
		public void onPageLoaded(WebView view, String url, boolean pageLoadedOk);

		/**
		 * 当广告页点击时会回调此方法
		 */
		public void onAdClicked();
	}

	/**
	 * 自定义WebView客户端
	 */
	private class AdWebViewClient extends WebViewClient {
		/**
		 * 加载页面时发生错误的时候回调
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			view.stopLoading();
			view.clearView();
			// A failed load only hides the view; the listener is not called from here.
			view.setVisibility(View.GONE);
			super.onReceivedError(view, errorCode, description, failingUrl);
			return;
		}

		/**
		 * 当页面加载完成时候回调
		 */
		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			String titles = view.getTitle();
			// 判断地址是否为空
			if ((!TextUtils.isEmpty(url)) && (!"about:blank".equals(url))) {
				pageLoadedOk = true;
				// 如果标题为错误信息提示
				if ((context.getString(R.string.cannot_find_web).equals(titles))
						|| ("Webpage not available".equalsIgnoreCase(titles))) {
					pageLoadedOk = false;
					loadUrl("about:blank");
				}
				// 如果网页的title为空也判定为加载失败
				if (TextUtils.isEmpty(titles)) {
					pageLoadedOk = false;
					loadUrl("about:blank");
				}
				// 回调页面完成处理
				if (pageFinishedListener != null) {
					pageFinishedListener.onPageLoaded(view, url, pageLoadedOk);
				}
				StatsManager.getInstance(getContext()).setLoadFailed(pageLoadedOk ? false : true);
			}else{
				view.stopLoading();
			}
		}

		/**
		 * 当页面开始加载的时候回调
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap icon) {
			super.onPageStarted(view, url, icon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any navigation the ad page starts counts as a click: the listener hears of it first,
			// then the URL opens in NewsDetailActivity with the ad page type.
			if (pageFinishedListener != null) {
				pageFinishedListener.onAdClicked();
			}
			view.stopLoading();
			Intent intent = new Intent(getContext(), NewsDetailActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("url", url);
			mBundle.putString("type", NewsDetailActivity.PAGETYPE_AD);
			intent.putExtra("topnewsinfo", mBundle);
			getContext().startActivity(intent);
			// Returning true stops this WebView from loading the URL itself.
			return true;
		}
	}
}
