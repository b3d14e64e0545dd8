/*
 * Base pager that inflates the shared pager layout when constructed and exposes it as rootView. It
 * holds the content frame, title bar and notify view for subclasses, and initData is an empty
 * hook.
 */
package com.oa.eastfirst.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.guangsu.browser.R;

public class BasePager {

	public Activity mActivity;
	public View rootView;
	protected FrameLayout fl_content;
	protected ImageView imageView;
	protected RelativeLayout rl_title;
	protected View notify_view;
	
	
	public BasePager(Activity mActivity){
		this.mActivity=mActivity;
		// initView is overridable and runs here, before subclass field initializers.
		rootView = initView();
		
	}
	
	public View initView(){
		View view = View.inflate(mActivity, R.layout.basepager, null);
		fl_content=(FrameLayout) view.findViewById(R.id.fl_basepager_content);
		rl_title = (RelativeLayout)view.findViewById(R.id.rl_title);
		notify_view=view.findViewById(R.id.notify_view);
		return view;
	}
	
	public void initData(){}
	
}
