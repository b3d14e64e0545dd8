/*
 * Guide screen shown at start-up that closes itself unless the app settings report a first launch.
 * onCreate initializes AppContextHolder, checks the first-open state, then wires the experience
 * button. Pressing that button records that the guide was seen and finishes the activity.
 * StatService is told of each resume and pause.
 */
package com.oa.eastfirst;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

import com.guangsu.browser.R;
import com.oa.eastfirst.config.AppSettings;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;
import com.tencent.stat.StatService;

/**
 *	引导页
 *
 */
public class GuideActivity extends Activity implements OnClickListener {
	/**
	 *	将是否为第一次启动的值存取到SharedPreferences中
	 */
	public static final String IS_APP_FIRST_OPEN = "is_app_first_open";

	private ImageButton experienceButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		AppContextHolder.init(this);
		// finish() only schedules closing, so onCreate carries on and initViews still runs while
		// the guide is being dismissed.
		checkFirstOpen();
		// 定位控件
		initViews();

	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 *	判断是否为第一次启动，不是则关闭引导页
	 */
	private void checkFirstOpen() {
		if (!AppSettings.getInstance(this).isFirstOpen()) {
			finish();
		}

	}

	/**
	 *	定位控件
	 */
	private void initViews() {
		experienceButton = (ImageButton) findViewById(R.id.bt_guide_experice);
		experienceButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Writes false under the IS_APP_FIRST_OPEN key through the application context before
		// closing the guide.
		PrefUtil.putBoolean2(this.getApplicationContext(),
				IS_APP_FIRST_OPEN, false);
		finish();
	}


}
