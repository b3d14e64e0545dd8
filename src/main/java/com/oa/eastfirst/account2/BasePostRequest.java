/*
 * Sends a JSON request with AQuery and delivers the parsed reply to a ResultCallback; when
 * parameters are present they are posted as a form map, otherwise the URL is fetched without a
 * body. Without network the request is not sent and the listener gets onFinished instead.
 */
package com.oa.eastfirst.account2;

import android.content.Context;

import com.androidquery.AQuery;
import com.oa.eastfirst.account.listener.ResultCallback;
import com.oa.eastfirst.util.AppInstallChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 网络请求，有参数时带参数提交，结果以 JSONObject 回调
 */
public class BasePostRequest {
	protected String url;
	protected Context context;
	protected List<NameValuePair> params;

	public BasePostRequest(Context context,String url, List<NameValuePair> params) {
		this.url = url;
		this.context = context;
		// Parameters are copied into a list owned by this object, so subclasses such as
		// KeyedPostRequest can add to it without touching the caller's list; a null list yields an
		// empty one.
		this.params = new ArrayList<NameValuePair>();
		if (params != null) {
			this.params.addAll(params);
		}
	}

	public void execute(ResultCallback listener) {
		// onFinished is what ResultHandler turns into the listener's onNoNetwork.
		if (!AppInstallChecker.isNetworkAvailable(this.context)) {
			listener.onFinished();
		} else {
			try {
				AQuery aq = new AQuery(context);
				if (this.params != null
						&& this.params.size() != 0) {
					aq.ajax(url, toParamMap(params), JSONObject.class,new BasePostRetryCallback(this, listener));
				} else {
					aq.ajax(url, JSONObject.class, new BasePostCallback(this, listener));
				}
			} catch (Exception e) {
				// An exception thrown while starting the request is only printed; the listener
				// receives no call at all.
				e.printStackTrace();
			}
		}
	}

	private static String postTag = "wpost";
	public static Map<String, Object> toParamMap(List<NameValuePair> listParam) {
		Map<String, Object> mapParam = new HashMap<String, Object>();
		// Names repeated in the list collapse to one map entry with the last value winning, e.g.
		// key=a then key=b posts key=b.
		for (NameValuePair nameValuePair : listParam) {
			mapParam.put(nameValuePair.getName(), nameValuePair.getValue());
		}
		return mapParam;
	}
}
