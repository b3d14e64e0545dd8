/*
 * Hosts the QQ or QZone share in its own Activity so that Tencent's result comes back through
 * onActivityResult. It reads the Bundle built by ShareToTencent.packQQParams or packQZoneParams
 * from its Intent and picks the target from the "type" extra. It then wraps a new
 * CustomPlatformActionListener, built on the latest CustomShare's shareComplete, in a
 * ShareIUiListener. Tencent reports through that listener, and the Activity finishes once a result
 * arrives.
 */
package cn.sharesdk.customshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareActivity extends Activity{
	ShareIUiListener qqShareListener;

    Bundle shareParams;
	ShareToTencent shareToTencent;
	/**
	 * getInt reads a missing "type" as 0, so such a Bundle shares to QQ.
	 */
	int type = 0; //0 qq ; 1 qqzone
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
    	if(getIntent() == null){
    		finish();
    	}
    	// The whole extras Bundle, "type" included, is handed on to Tencent as the share
    	// parameters.
    	shareParams = getIntent().getExtras();
    	if(shareParams != null){
    		type = shareParams.getInt("type");
    		shareToTencent = new ShareToTencent(this);
        	// Without a CustomShare there is no shareComplete to reach, so no share is started.
        	if(CustomShare.getCustomShare() != null){
        		//设置参数
        		if(type == 0){  //qq
        			qqShareListener = new ShareIUiListener(
							ShareSDK.getPlatform(QQ.NAME),new CustomPlatformActionListener(this,
									CustomShare.getCustomShare().shareComplete));
        			shareToTencent.setQQShareParams(shareParams);
        			shareToTencent.shareToQQ(qqShareListener);
        		}else{
        			qqShareListener = new ShareIUiListener(
							ShareSDK.getPlatform(QZone.NAME)
							,new CustomPlatformActionListener(this,
									CustomShare.getCustomShare().shareComplete));
        			shareToTencent.setQZoneShareParams(shareParams);
        			shareToTencent.shareToQZone(qqShareListener);
        		}
        	}
    	}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag","onactivity=========>");
		// Tencent decodes the result and calls the matching ShareIUiListener method, which
		// forwards it to CustomPlatformActionListener; the Activity closes whatever the result.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
		finish();
	}

	/**
	 * Maps Tencent's IUiListener outcomes to PlatformActionListener calls on the stored platform,
	 * always with action 0 and with no result map or throwable.
	 */
	class ShareIUiListener implements IUiListener{
		Platform platform;
		PlatformActionListener platformActionListener;
		public ShareIUiListener(Platform platform,PlatformActionListener listener){
			this.platformActionListener = listener;
			this.platform = platform;
		}
		@Override
		public void onCancel() {
			if(platformActionListener != null)
				platformActionListener.onCancel(platform, 0);
		}

		@Override
		public void onComplete(Object response) {
			// Nulling the listener after the first completion keeps a repeated onComplete (or a
			// later cancel or error) from reporting the share again.
			if(platformActionListener != null){
				platformActionListener.onComplete(platform, 0, null);
				platformActionListener = null;
			}
		}

		@Override
		public void onError(UiError e) {
			if(platformActionListener != null)
				platformActionListener.onError(platform, 0, null);
		}
	}

}
