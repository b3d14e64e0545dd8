/*
 * Adapts an AQuery JSON callback to ResultCallback: each reply, including the null AQuery passes
 * for a failed request, goes to the listener's onResult, while URL and status are ignored.
 */
package com.oa.eastfirst.account2;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.account.listener.ResultCallback;

import org.json.JSONObject;

class BasePostCallback extends AjaxCallback<JSONObject> {
	final BasePostRequest request;
	final ResultCallback listener;
	BasePostCallback(BasePostRequest request, ResultCallback listener){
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
