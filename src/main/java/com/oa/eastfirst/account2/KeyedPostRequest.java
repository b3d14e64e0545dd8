/*
 * Extends BasePostRequest with a key parameter and fixed device and app fields, and lets a caller
 * resend once with a new key. The first send goes through the inherited execute; on a stale key
 * SessionRetryHandler obtains a new token and calls request, which swaps the key and posts the
 * whole list again as a UTF-8 form body.
 */
package com.oa.eastfirst.account2;

import android.content.Context;

import com.androidquery.AQuery;
import com.oa.eastfirst.account.listener.ResultCallback;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.DeviceUtils;
import com.oa.eastfirst.util.ManagerProvider;
import com.cyralin.framework.util.DeviceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 带 key 参数的请求对象，key 失效时可换用新 key 重新发起请求
 */
public class KeyedPostRequest extends BasePostRequest {
	/**
	 * Holds the pair currently stored in params so updateKey can find and remove it.
	 */
	private NameValuePair keyParam;
	/**
	 * Counts calls to request; only the first one sends anything.
	 */
	private int requestCount = 0;
	private String apiKey;

	public KeyedPostRequest(Context context, String url, List<NameValuePair> params) {
		super(context, url, params);
		
		apiKey = ManagerProvider.getInstance().getKey();
		keyParam = new BasicNameValuePair("key", apiKey);
		this.params.add(keyParam);
		// These fields follow the caller's own parameters in the list.
		this.params.add(new BasicNameValuePair("Uid", DeviceHelper
				.getUid(context)));
		this.params.add(new BasicNameValuePair("AndroidId", DeviceHelper.getAndroidId(
				context)));
		this.params.add(new BasicNameValuePair("Appqid", AppConstants.appQidKey));
		this.params.add(new BasicNameValuePair("Softname", "gsbrowser"));
		this.params.add(new BasicNameValuePair("SoftID", "gsbAndroid"));
		this.params.add(new BasicNameValuePair("SoftVer", DeviceHelper.getSoftVersion(
				context)));
		this.params.add(new BasicNameValuePair("os", "Android"));
		this.params.add(new BasicNameValuePair("os_version", DeviceHelper.getOsVersion()));
		this.params.add(new BasicNameValuePair("Device",URLEncoder.encode(DeviceUtils.getDeviceModel())));
	}

	/**
	 * 用新 key 重新发起请求；再次调用时不再请求，直接回调 null。
	 */
	public void request(String token, ResultCallback callback) {
		requestCount++;
		//最多执行两次
		if (requestCount > 1) {
			// Trace: a first stat 101 reply leads to request with count 1 and a resend; if that
			// reply is again 101, count becomes 2 and this null turns into error -1 in
			// SessionRetryHandler, ending the loop.
			callback.onResult(null);
		} else {
			updateKey(token);
			try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
						"UTF-8");
				Map<String, Object> parameters = new HashMap<String, Object>();
				// AQuery posts a value stored under "%entity" as the raw request body, so the
				// encoded form replaces the parameter map used by execute; unlike execute, this
				// path checks no network state.
				parameters.put("%entity", entity);
				new AQuery(context).ajax(url, parameters, JSONObject.class, new KeyedCallback(this, callback));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}


	private void updateKey(String token) {
		apiKey = token;
		// Removing the old pair before adding the new one keeps a single key field in the list.
		params.remove(keyParam);
		keyParam = new BasicNameValuePair("key", apiKey);
		params.add(keyParam);
	}

}
