/*
 * Fetches a URL as JSON without parameters; with a null parameter map AQuery issues a GET. No
 * network yields onFinished on the listener, and an exception while starting is only printed.
 */
package com.oa.eastfirst.account2;

import android.content.Context;

import com.androidquery.AQuery;
import com.oa.eastfirst.account.listener.ResultCallback;
import com.oa.eastfirst.util.AppInstallChecker;

import org.json.JSONObject;

public class SimpleGetRequest {
	protected String url;
	protected Context context;

	public SimpleGetRequest(Context context, String url) {
		this.url = url;
		this.context = context;
	}


	public void load(ResultCallback listener) {
		if (!AppInstallChecker.isNetworkAvailable(this.context)) {
			listener.onFinished();
		} else {
			try {
				AQuery aq = new AQuery(context);
				aq.ajax(url, null, JSONObject.class,new SimpleGetCallback(this, listener));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
