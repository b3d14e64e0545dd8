/*
 * Passes each parsed JSON reply of a more-videos POST straight to the MoreVideosRequest that
 * created it, whose parseVideos builds the list and notifies the listener.
 */
package com.oa.eastfirst.comment;

import android.content.Context;

import com.oa.eastfirst.account2.BaseResponseHandler;
import com.oa.eastfirst.account.listener.ReviewListener;

import org.json.JSONObject;

/**
 * 更多视频请求的回调,把结果交给MoreVideosRequest解析
 */
class MoreVideosCallback extends BaseResponseHandler {
	final MoreVideosRequest	request;
	
	MoreVideosCallback(MoreVideosRequest request,  Context context,
			ReviewListener listener) {
		super(context, listener);
		this.request = request;
	}
	
	@Override
	public void parse(JSONObject json) {
		// 解析内容
		request.parseVideos(json);
	}

}
