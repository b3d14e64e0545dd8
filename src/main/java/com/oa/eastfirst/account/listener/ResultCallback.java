/*
 * Callback receiving a JSON result and a separate completion notification.
 */
package com.oa.eastfirst.account.listener;

import org.json.JSONObject;

public interface ResultCallback {

	public abstract void onResult(JSONObject result);

	public abstract void onFinished();

}
