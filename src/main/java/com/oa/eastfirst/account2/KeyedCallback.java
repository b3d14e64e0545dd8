/*
 * Receives the reply to a KeyedPostRequest resent with a refreshed key and forwards the JSON
 * object, null when AQuery reports a failure, to the listener's onResult; URL and status are not
 * used.
 */
package com.oa.eastfirst.account2;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.account.listener.ResultCallback;

import org.json.JSONObject;

class KeyedCallback extends AjaxCallback<JSONObject> {
	final KeyedPostRequest request;
	final ResultCallback listener;
	KeyedCallback(KeyedPostRequest request, ResultCallback listener){
		this.request = request;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, JSONObject object, AjaxStatus status) {
		handleResult(url, object, status);
	}
	
	public void handleResult(String url, JSONObject object, AjaxStatus status){
		listener.onResult(object);
	}

}
