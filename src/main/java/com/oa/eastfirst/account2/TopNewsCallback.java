/*
 * Connects generic reply handling to TopNewsRequest: null replies become error -1 in
 * BaseResponseHandler, and parsed objects go to parseTopNews.
 */
package com.oa.eastfirst.account2;

import android.content.Context;

import com.oa.eastfirst.account.listener.ReviewListener;

import org.json.JSONObject;

class TopNewsCallback extends BaseResponseHandler {
	final TopNewsRequest owner;
	
	TopNewsCallback(TopNewsRequest owner,Context context, ReviewListener listener) {
		super(context, listener);
		this.owner = owner;
	}

	@Override
	public void parse(JSONObject object) {
		owner.parseTopNews(object);
	}

}
