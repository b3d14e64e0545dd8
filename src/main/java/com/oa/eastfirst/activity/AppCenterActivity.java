/*
 * Shows an app-offers wall below a back button. onCreate inflates the layout, pads its top by the
 * status bar height and sets it as the content view. initView then registers the ad app id with
 * OffersManager and places one OffersView into the rl_main container.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobads.appoffers.OffersManager;
import com.baidu.mobads.appoffers.OffersView;
import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;

import java.io.Serializable;

@SuppressLint({"ShowToast", "ResourceAsColor", "NewApi"})
public class AppCenterActivity extends BaseXINActivity implements
		Serializable {
	private RelativeLayout contentLayout;
	private RelativeLayout rootView;
	private OffersView offersView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = (RelativeLayout) View.inflate(this,
				R.layout.activity_app_center, null);
		// Top padding equal to the status bar height keeps the content below the bar.
		rootView.setPadding(0, BaseApplication.sStatusBarHight, 0, 0);
		setContentView(rootView);
		AppContextHolder.init(this);
		initView();
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(
				new BackClickListener(this));
		// The app sid is set before ensureContainer creates the OffersView.
		OffersManager.setAppSid(this, AppConstants.adAppId);
		ensureContainer();
	}

	private void addOffersView(RelativeLayout layout) {
		// Clearing the layout first leaves the new OffersView as its only child.
		layout.removeAllViews();
		offersView = new OffersView(this, false, AppConstants.offersPlaceId);
		layout.addView(offersView);
	}

	private void ensureContainer() {
		// The null check means the offers view is added at most once per activity instance.
		if (contentLayout == null) {
			contentLayout = (RelativeLayout) findViewById(R.id.rl_main);
			addOffersView(contentLayout);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
