/*
 * Base for news detail pages. The constructor keeps the activity and inflates the detail layout
 * through initView, keeping its content FrameLayout in fl_content. initData is an empty hook.
 */
package com.oa.eastfirst.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.guangsu.browser.R;

public class BaseNewsDetailPager {


	protected Activity mActivity;
	public View rootView;
	protected FrameLayout fl_content;
	protected ImageView imageView;

	public BaseNewsDetailPager(Activity mActivity) {
		this.mActivity = mActivity;
		rootView = initView();
	}


	public View initView() {
		View view = View.inflate(mActivity, R.layout.basepager_news_detail, null);
		fl_content = (FrameLayout) view.findViewById(R.id.fl_basepager_content);
		return view;
	}
	public void initData(){}

}
