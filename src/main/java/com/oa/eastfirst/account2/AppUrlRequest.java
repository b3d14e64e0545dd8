/*
 * Appends the app version and Android ID as query parameters to a URL, then hands the result to
 * BasePostRequest, whose JSON reply goes to the given ResultCallback.
 */
package com.oa.eastfirst.account2;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.account.listener.ResultCallback;
import com.oa.eastfirst.util.AppInstallChecker;

/**
 * 在 url 后追加 appVer 和 AndroidId 参数后发起请求
 */
public class AppUrlRequest {
	protected String url;
	protected Context context;

	public AppUrlRequest(Context context, String url) {
		this.url = url;
		this.context = context;
	}

	public void fetchWithAppInfo(ResultCallback listener) {
		StringBuilder sb = new StringBuilder();
		String appVer = AppInstallChecker.getAppVersion(context);
		sb.append("appVer=").append(appVer);//app_ver
		String aid = AppInstallChecker.getAndroidId(context);
		sb.append("&").append("AndroidId=").append(aid);
		String urlParam = sb.toString();
		// The separator defaults to "?" for an empty URL; a URL that already has a query gets "&",
		// e.g. "/list?p=1" becomes "/list?p=1&appVer=…&AndroidId=…".
		String join="?"+urlParam;
		if(!TextUtils.isEmpty(url)){
			if(url.contains("?")){
				join="&"+urlParam;
			}else{
				join="?"+urlParam;
			}
		}
		// The field itself is rewritten, so a second call on the same object appends the
		// parameters again.
		url = url + join;
		BasePostRequest request = new BasePostRequest(context, url, null);
		request.execute(listener);
	}

}
