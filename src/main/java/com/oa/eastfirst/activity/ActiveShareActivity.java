/*
 * Opens the share panel from intent extras. Each onResume reads title, content, url, icon and tips
 * from the current intent and passes them to showShare. onNewIntent replaces the stored intent, so
 * a reused instance shares the new data. The content view is an empty View, so only the share UI
 * is visible.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.customshare.CustomShare;
import cn.sharesdk.framework.ShareSDK;

import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.config.ShareConfig;
import com.oa.eastfirst.util.AppContextHolder;

//分享入口
public class ActiveShareActivity extends BaseXINActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContextHolder.init(this);
		setContentView(new View(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		showShare(this, intent.getStringExtra("title"),
				intent.getStringExtra("content"),
				intent.getStringExtra("url"), intent.getStringExtra("icon"), intent.getStringExtra("tips"));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent in the following onResume would still return the first
		// intent.
		setIntent(intent);
	}

	/**
	 * Does nothing for a null context. It initialises ShareSDK with the application context,
	 * applies the night or day theme, and builds a CustomShare whose callback receives tips. The
	 * shared text is content followed directly by url with no separator: content "Hi" and url "u"
	 * give "Hiu".
	 */
	public static void showShare(Context context, String title, String content, String url, String icon, String tips) {
			if(context != null) {
			ShareSDK.initSDK(context.getApplicationContext());
			if (BaseApplication.isNightMode) {
				context.setTheme(R.style.NightTheme);
			} else {
				context.setTheme(R.style.DayTheme);
			}
			
			CustomShare oks = new CustomShare(context, ShareConfig.config, new ShareCallback(context, tips));
			
			oks.setTitle(title);
			oks.setTitleUrl(url);
			oks.setDefaultShareType();
			oks.setText(content+ url);
			oks.setImageUrl(icon);
			oks.setUrl(url);
			// 启动分享GUI
			oks.show();
		}

	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
