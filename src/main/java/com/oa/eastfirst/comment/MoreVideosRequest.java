/*
 * Fetches a list of more videos for a given URL and type, and turns the JSON reply into
 * TopNewsInfo items for a ReviewListener. requestVideos posts the url, the type and a tab-joined
 * string of device values to a fixed endpoint, using the one MoreVideosCallback made in the
 * constructor. That callback hands the reply back to parseVideos. parseVideos fills videoList and
 * then calls notifySuccess with it, or calls notifyFailure if any JSON read throws.
 */
package com.oa.eastfirst.comment;

import android.content.Context;

import com.oa.eastfirst.account2.BasePostRequest;
import com.oa.eastfirst.account.listener.ResultCallback;
import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreVideosRequest {
	private Context context;

	private String url;
	private String type;
	
	private ReviewListener listener;
	/**
	 * This list is replaced with a new one each time a reply contains "data". A reply without
	 * "data" leaves the previous value, which is null before the first such reply.
	 */
	private ArrayList<TopNewsInfo> videoList;
	
	// 结果回调
	private ResultCallback callback;
	/**
	 * The callback is made once here, after the fields it reads are set, and every requestVideos
	 * call reuses it.
	 */
	public MoreVideosRequest(Context contexts, String type, String url, ReviewListener listener) {
		super();
		this.context = contexts;
		this.url = url;
		this.listener = listener;
		this.type = type;
		// 回调在字段赋值之后创建,拿到context和listener
		callback = new MoreVideosCallback(this, this.context, this.listener);
	}
	
	/**
	 * 请求更多视频
	 */
	public void requestVideos(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair urlValuePair = new BasicNameValuePair("url", url);
		NameValuePair typeValuePair = new BasicNameValuePair("type", type);
		// The device string travels as the single value of "param" rather than as separate pairs.
		NameValuePair commonValuePair = new BasicNameValuePair("param",buildCommonParams());
		params.add(urlValuePair);
		params.add(typeValuePair);
		params.add(commonValuePair);
		
		String videosUrl = "http://vedio.newsapp.example/app_video/morevideos";
		// 发送post
		BasePostRequest basePostRequest = new BasePostRequest(context, videosUrl, params);
		basePostRequest.execute(callback);
	}
	
	/**
	 * 解析
	 * @param json
	 */
	final void parseVideos(JSONObject json) {
		// Any exception inside, such as a "data" entry that is not an object or a field of the
		// wrong type, aborts parsing and ends in notifyFailure, so no partial list is delivered.
		try {
			String stat = null;
			if(json.has("stat")){
				stat = json.getString("stat");
			}
			// When "data" is absent, notifySuccess is still called, with whatever videoList
			// already holds.
			if(json.has("data")){
				JSONArray jsonArray = json.getJSONArray("data");
				videoList = new ArrayList<TopNewsInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each field starts at a default that is kept when its key is missing: "未知"
					// for date, source and topic, "-1" for recommendtype, and empty strings, 0 or
					// null for the rest.
					TopNewsInfo topNewsInfo = null;
					String date = "未知";
					int ispicnews = 0;
					List<Image> lbimg = null;
					List<Image> miniimg = null;
					int miniimg_size = 0;
					String rowkey = "";
					String source = "未知";
					String topic = "未知";
					String type = "";
					String url = "";
					int hotnews = 0;
					int isnxw = 0;
					int isvideo = 0;
					int isrecom = 0;
					int isJian = 0;
					int isadv = 0;
					int iswkd = 0;
					String recommendtype = "-1";

					JSONObject jsonObject = jsonArray.getJSONObject(i);
					
					if (jsonObject.has("hotnews")) {
						hotnews = jsonObject.getInt("hotnews");
					}
					if (jsonObject.has("isnxw")) {
						isnxw = jsonObject.getInt("isnxw");
					}
					if (jsonObject.has("recommendtype")) {
						recommendtype = jsonObject.getString("recommendtype");
					}
					if (jsonObject.has("topic")) {
						topic = jsonObject.getString("topic");
					}
					if (jsonObject.has("isvideo")) {
						isvideo = jsonObject.getInt("isvideo");
					}
					if (jsonObject.has("iswkd")) {
						iswkd = jsonObject.getInt("iswkd");
					}
					if (jsonObject.has("isJian")) {
						isJian = jsonObject.getInt("isJian");
					}
					if (jsonObject.has("isadv")) {
						isadv = jsonObject.getInt("isadv");
					}
					if (jsonObject.has("isrecom")) {
						isrecom = jsonObject.getInt("isrecom");
					}
					if (jsonObject.has("rowkey")) {
						rowkey = jsonObject.getString("rowkey");
					}
					if (jsonObject.has("miniimg_size")) {
						miniimg_size = jsonObject.getInt("miniimg_size");
					}
					if (jsonObject.has("source")) {
						source = jsonObject.getString("source");
					}
					if (jsonObject.has("date")) {
						date = jsonObject.getString("date");
					}
					if (jsonObject.has("type")) {
						type = jsonObject.getString("type");
					}
					if (jsonObject.has("url")) {
						url = jsonObject.getString("url");
					}
					if (jsonObject.has("ispicnews")) {
						ispicnews = jsonObject.getInt("ispicnews");
					}

					int comment_count = 0;
					String video_link = "";
					String videoalltime = "";
					int videonews = 0;
					if (jsonObject.has("comment_count")) {
						comment_count = jsonObject.getInt("comment_count");
					}
					if (jsonObject.has("video_link")) {
						video_link = jsonObject.getString("video_link");
					}
					if (jsonObject.has("videoalltime")) {
						videoalltime = jsonObject.getString("videoalltime");
					}
					if (jsonObject.has("videonews")) {
						videonews = jsonObject.getInt("videonews");
					}
					if (jsonObject.has("miniimg")) {
						JSONArray miniimgArray = jsonObject.getJSONArray("miniimg");
						// Each image entry becomes an Image of width, height and src, using 0 or
						// an empty src when a key is missing. An empty array yields an empty list.
						miniimg = new ArrayList<Image>();
						for (int j = 0; j < miniimgArray.length(); j++) {
							String src = "";
							int imgwidth = 0;
							int imgheight = 0;

							JSONObject miniimgJSONObject = miniimgArray.getJSONObject(j);
							if (miniimgJSONObject.has("src")) {
								src = miniimgJSONObject.getString("src");
							}
							if (miniimgJSONObject.has("imgwidth")) {
								imgwidth = miniimgJSONObject.getInt("imgwidth");
							}
							if (miniimgJSONObject.has("imgheight")) {
								imgheight = miniimgJSONObject.getInt("imgheight");
							}
							Image image = new Image(imgwidth, imgheight, src);
							miniimg.add(image);
						}
					}
					if (jsonObject.has("lbimg")) {
						JSONArray lbimgArray = jsonObject.getJSONArray("lbimg");
						lbimg = new ArrayList<Image>();
						for (int j = 0; j < lbimgArray.length(); j++) {
							String src = "";
							int imgwidth = 0;
							int imgheight = 0;
							JSONObject lbimgJSONObject = lbimgArray.getJSONObject(j);
							if (lbimgJSONObject.has("src")) {
								src = lbimgJSONObject.getString("src");
							}
							if (lbimgJSONObject.has("imgwidth")) {
								imgwidth = lbimgJSONObject.getInt("imgwidth");
							}
							if (lbimgJSONObject.has("imgheight")) {
								imgheight = lbimgJSONObject.getInt("imgheight");
							}
							Image image = new Image(imgwidth, imgheight, src);
							lbimg.add(image);
						}
					}
					// An item is kept only if both lbimg and miniimg hold at least one image. For
					// example, an entry with three miniimg images but no lbimg key is skipped, and
					// so is one whose lbimg array is empty.
					if (lbimg != null && lbimg.size() > 0 
							&& miniimg != null && miniimg.size() > 0) {
						topNewsInfo = new TopNewsInfo(date, ispicnews, lbimg, miniimg, miniimg_size,
								rowkey, source, "", topic, type, url, hotnews, isnxw, isvideo, 
								isrecom, isJian, isadv, iswkd, comment_count,
								videonews, video_link, videoalltime);
						
						// recommendtype is not a constructor argument, so it is set afterwards,
						// and it keeps "-1" when the reply lacks it.
						topNewsInfo.setRecommendtype(recommendtype);
						videoList.add(topNewsInfo);
					}
				}
			}
			// videoList may be empty here if no entry passed the image check.
			listener.notifySuccess(videoList);
		} catch (Exception e) {
			listener.notifyFailure();
			e.printStackTrace();
		}
	}

	/**
	 * 拼接设备参数,以\t分隔
	 * @return 参数字符串
	 */
	private String buildCommonParams() {
		// Joins the ten DeviceInfo values with tabs, so the result holds nine separators. String
		// concatenation writes any null value as "null".
		String params = DeviceInfo.getFirstParam()
				+ "\t" + DeviceInfo.getSecondParam()
				+ "\t" + DeviceInfo.getThirdParam()
				+ "\t" + DeviceInfo.getFourthParam()
				+ "\t" + DeviceInfo.getFifthParam()
				+ "\t" + DeviceInfo.getSixthParam()
				+ "\t" + DeviceInfo.getSeventhParam()
				+ "\t" + DeviceInfo.getEighthParam()
				+ "\t" + DeviceInfo.getNinthParam()
				+ "\t" + DeviceInfo.getTenthParam();
		return params;
	}

}
