/*
 * Response handler for the channel upload sent by TitleUploader; it logs the server's reply on
 * success and does nothing on failure.
 */
package com.oa.eastfirst.news;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class TitleUploadCallback extends RequestCallBack<String>
{
	/**
	 * Failures are ignored, with no retry and no logging.
	 */
	public void onFailure(HttpException httpexception, String s)
	{
	}

	public void onSuccess(ResponseInfo<String> responseinfo)
	{
		Log.e("tag", (new StringBuilder("频道上传result=")).append(responseinfo.result).toString());
	}
}
