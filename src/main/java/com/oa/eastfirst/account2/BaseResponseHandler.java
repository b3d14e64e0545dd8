/*
 * Turns a raw JSON reply into listener events: a null reply becomes error -1, otherwise the
 * subclass's parse runs and any exception it throws becomes error -2, both delivered through
 * ResultHandler's message queue.
 */
package com.oa.eastfirst.account2;

import android.content.Context;

import com.oa.eastfirst.account.listener.ReviewListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含预处理的网络请求流程
 * 
 * 
 */
public abstract class BaseResponseHandler extends ResultHandler {

	public BaseResponseHandler(Context context, ReviewListener listener) {
		super(context, listener);
	}
	
	@Override
	public void onResult(JSONObject object) {
		if (object == null) {
			notifyError(-1);
		} else {
			handleResponse(context,object);
		}
	}

	private void handleResponse(Context context, JSONObject object) {
		try {
			parse(object);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError(-2);
		}
	}

	public abstract void parse(JSONObject object) throws JSONException;
}
