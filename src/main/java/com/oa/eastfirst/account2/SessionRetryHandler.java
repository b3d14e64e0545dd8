/*
 * Checks each JSON reply for stat 101, the signal to refresh the key: it fetches a new token and
 * resends through the KeyedPostRequest, whose reply comes back to this same handler. Other stats
 * go to the subclass's parse.
 */
package com.oa.eastfirst.account2;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.util.ManagerProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含 session 验证失败时重试的结果处理流程
 */
public abstract class SessionRetryHandler extends ResultHandler {
	KeyedPostRequest request;

	public SessionRetryHandler(Context context, KeyedPostRequest request,
			ReviewListener listener) {
		super(context, listener);
		//key 失效时用于重新发起请求
		this.request = request;
	}
	
	@Override
	public void onResult(JSONObject object) {
		if (object == null) {
			notifyError(-1);
		} else {
			handleResponse(this.context, object);
		}
	}

	private void handleResponse(Context context, JSONObject object) {
		try {
			int stat = object.getInt("stat");
			if(stat==101){//需要重新刷新key
				String token = ManagerProvider.getInstance().refreshKey(true);
				// An empty token ends the attempt with error -2 instead of resending.
				if(TextUtils.isEmpty(token)){
					notifyError(-2);
				}else{
					request.request(token, this);
				}
			}else{
				parse(object);
			}
		} catch (Exception e) {
			// Covers a missing or non-integer stat as well as parse failures, all reported as -2.
			e.printStackTrace();
			notifyError(-2);
		}
	}


	public abstract void parse(JSONObject object) throws JSONException;
}
