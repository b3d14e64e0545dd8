/*
 * Turns the channel list into a JSON array and POSTs it as the "info" body field to
 * UserUrls.appInfoUrl. Each TitleInfo becomes an object with type, name, url and isup fields. The
 * object is built in a reused map and turned into a string right away, then the strings are joined
 * into an array by hand. The map and titleBuffer are static and reused on every call. The request
 * parameters are dropped after each send, so the next call starts fresh with the ApiParams body
 * fields.
 */
package com.oa.eastfirst.news;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.oa.eastfirst.account.ApiParams;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.UserUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @details 控制频道栏目的上传
 */
public class TitleUploader
{

	// 用于上传的map
	private static Map<String, String>	requestParams	= null;
	// 用于上传的requestParams
	private static RequestParams		requestHolder	= null;
	// 上次上传的频道列表
	private static String				lastTitles;
	static StringBuffer					titleBuffer		= new StringBuffer();

	/**
	 * 频道栏目信息上传
	 * @param titles
	 */
	public static void uploadTitles(List<TitleInfo> titles)
	{
		if (requestHolder == null)
			requestHolder = new RequestParams();
		ApiParams.addBodyParams(requestHolder);
		List<String> jsons = new ArrayList<String>();
		// titleBuffer is static, so it is cleared first, used to join channel names, cleared
		// again, and then reused for the JSON.
		titleBuffer.delete(0, titleBuffer.length());
		for (int i = 0; i < titles.size(); i++)
		{
			if (requestParams == null)
				requestParams = new HashMap<String, String>();
			// Each object is serialized to a string before the next clear, so reusing the map does
			// not change earlier entries.
			requestParams.clear();
			requestParams.put("type", titles.get(i).getType());
			requestParams.put("name", titles.get(i).getName());
			requestParams.put("url", titles.get(i).getUrl());
			requestParams.put("isup", String.valueOf(titles.get(i).getSelected()));
			// 这里将Map转换为Json字符串,便于网络接口传输
			org.json.JSONObject jsonObj = new org.json.JSONObject(requestParams);
			jsons.add(jsonObj.toString());
			titleBuffer.append(titles.get(i).getName());
		}
		lastTitles = titleBuffer.toString();
		titleBuffer.delete(0, titleBuffer.length());
		// Only the first and last entries get brackets: one title gives [a], three give [a,b,c].
		// For an empty list nothing is appended, and info is sent as an empty string.
		for (int z = 0; z < jsons.size(); z++)
		{
			if (z == 0)
				titleBuffer.append("[" + jsons.get(z) + (jsons.size() == 1 ? "]" : ","));
			else if (z == jsons.size() - 1)
				titleBuffer.append(jsons.get(z) + "]");
			else
				titleBuffer.append(jsons.get(z) + ",");
		}
		String titleJson = titleBuffer.toString();
		Log.e("tag", "titleJson=" + titleJson);
		requestHolder.addBodyParameter(new BasicNameValuePair("info", titleJson));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UserUrls.appInfoUrl, requestHolder, new TitleUploadCallback());
		// 每次上传使用新的RequestParams,避免沿用上次的参数
		requestHolder = null;
	}
}
