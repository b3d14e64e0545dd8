package com.oa.eastfirst;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.miraria.framework.base.BaseActivity;
import com.oa.eastfirst.util.UrlConstants;

public class BaiduActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
        // Hands the search URL to MainActivity as intent data and finishes at once, so this
        // activity never stays on the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(UrlConstants.BAIDU_URL));
        intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
