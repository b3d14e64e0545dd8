/*
 * Builds a pager screen through WebViewHelper, adds two pages by URL, shows the pager's view, and
 * then creates and initialises an ActivityHelper for this activity.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 返回值：[0] 为ViewPager所在的View，[1] 为WebViewAdapter
		Object[] combinObjs = WebViewHelper.createPager(this, null);
		View view = (View) combinObjs[0];
		// Both pages go to the same adapter, taken from slot 1 of the returned array.
		WebViewHelper.addPage(this, (WebViewAdapter) combinObjs[1], "http://m.baidu.com");
		WebViewHelper.addPage(this, (WebViewAdapter) combinObjs[1], "http://www.tudou.com");
		
		setContentView(view);
		ActivityHelper ah = ActivityHelper.create(this);
		ah.init();
	}	
	
	
}
