/*
 * Receives ShareSDK's share outcome; each of the three callbacks ends by closing the screen that
 * hosts the share panel.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.customshare.ShareCompleteImpl;
import cn.sharesdk.framework.Platform;

import com.oa.eastfirst.util.AppContextHolder;

import java.util.HashMap;

/**
 * The outcome of ActiveShareActivity's share: a completed share shows the page's tips (when it gave
 * any); every outcome closes the share screen, which only exists to host the share panel.
 */
class ShareCallback implements ShareCompleteImpl {
	final Context context;
	final String tips;

	ShareCallback(Context context, String tips) {
		this.context = context;
		this.tips = tips;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		// Null or empty tips means no toast, but the screen still closes.
		if (!TextUtils.isEmpty(tips)) {
			AppContextHolder.showToast(context, tips);
		}
		close();
	}

	@Override
	public void onError() {
		close();
	}

	@Override
	public void onCancel() {
		close();
	}

	private void close() {
		// A context that is not an Activity is left as it is, so nothing closes.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
