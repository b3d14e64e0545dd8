/*
 * Adapts share-platform callbacks into the app's ShareCompleteImpl callbacks: each outcome clears
 * the shared CustomShare.isShareing flag, success and cancel also show a toast, and then the
 * optional shareComplete is notified. CustomShare and QQShareActivity construct it around the
 * shareComplete they hold.
 */
package cn.sharesdk.customshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.guangsu.browser.R;
import com.oa.eastfirst.util.AppContextHolder;

import java.util.HashMap;

class CustomPlatformActionListener implements PlatformActionListener {

	Context context;
	/**
	 * May be null; every callback checks it before forwarding.
	 */
	ShareCompleteImpl shareComplete;
	public CustomPlatformActionListener(Context context,ShareCompleteImpl shareComplete){
		this.context = context;
		this.shareComplete = shareComplete;
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		CustomShare.isShareing = false;
		if(shareComplete != null){
			shareComplete.onError();
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		CustomShare.isShareing = false;
		AppContextHolder.showToast(context, context.getString(R.string.share_success));
		if(shareComplete != null){
			shareComplete.onComplete(platform,action,result);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		AppContextHolder.showToast(context, context.getString(R.string.share_cancel));
		CustomShare.isShareing = false;
		if(shareComplete != null){
			shareComplete.onCancel();
		}
	}
}
