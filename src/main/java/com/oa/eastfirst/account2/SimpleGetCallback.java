/*
 * Used by SimpleGetRequest; forwards each AQuery JSON reply, null when the request fails, to the
 * listener's onResult, and ignores the URL and status it is given.
 */
package com.oa.eastfirst.account2;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.account.listener.ResultCallback;

import org.json.JSONObject;

class SimpleGetCallback extends AjaxCallback<JSONObject> {
	final SimpleGetRequest request;
	final ResultCallback listener;
	SimpleGetCallback(SimpleGetRequest request, ResultCallback listener){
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
