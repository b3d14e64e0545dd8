/*
 * Requests news items for a page URL and type, posting them with the shared tab-separated
 * parameter, and turns the reply's data array into TopNewsInfo objects for the listener. load
 * stores its arguments in fields that fetch reads, so load must run first; the reply returns
 * through TopNewsCallback to parseTopNews. Items lacking either image list are dropped.
 */
package com.oa.eastfirst.account2;

import android.content.Context;

import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.account.listener.ResultCallback;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TopNewsRequest extends CommonParamsBuilder{
	
	private String url;
	private String type;
	private	Context context;
	private ReviewListener callback;
	/**
	 * Replaced with a new list whenever a reply has a data array.
	 */
	private List<TopNewsInfo> topNews;
	private String checkUrl = "http://refreshnews.example/morenews/checknews";
	private ResultCallback resultListener;
	
	public void load(Context context, String pageUrl,
			String newstype, ReviewListener callback) {
		this.url = pageUrl;
		this.type = newstype;
		this.callback = callback;
		this.context = context;
		// The handler is built here, so its message Handler is tied to the thread calling load.
		resultListener = new TopNewsCallback(this, context, callback);
		fetch();
	}

	private void fetch() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("url", url));
		params.add(new BasicNameValuePair("type", type));
		addCommonParams(context, params);
		// Parameters are present, so execute posts them as a form.
		BasePostRequest request = new BasePostRequest(context, checkUrl, params);
		request.execute(resultListener);
	}
	
	final void parseTopNews(JSONObject object){
		// Declared once outside the loop and reset at the start of each item below.
		String topic = "";
		int isnxw = 0;
		int iswkd = 0;
		int hotnews = 0;
		int isJian = 0;
		String datestr = "未知";
		String source = "未知";
		String type = "";
		String link = "";
		int isVideo = 0;//是否是视频新闻
		int isRecom =0;
		int isAdv = 0;
		String url = "";//图片地址
		int imgwidth=0;
		int imgheight=0;
		int picnews = 0;
		List<Image> lbImages = null;//幻灯图片新闻list
		int miniImg_size = 0;
		List<Image> miniImages = null;
		String rowkey = "";
		int commentcount = 0;
		String recommendtype = "-1";
		int videonews = 0;
		String videolink = "";
		String videoalltime = "";
		
		try{
			if(object.has("stat")){
				String stat =object.getString("stat");
			}
			if(object.has("data")){
				JSONArray datas = object.getJSONArray("data");
				topNews = new ArrayList<TopNewsInfo>();
				for(int i=0;i<datas.length();i++){
					// Resetting every field here keeps an item that lacks a key from inheriting
					// the previous item's value; without it, an item with no "source" after one
					// with source "X" would show "X".
					datestr = "未知";
					picnews = 0;
					lbImages = null;
					miniImages = null;
					miniImg_size = 0;
					rowkey = "";
					source = "未知";
					type = "";
					link = "";
					hotnews = 0;
					isnxw = 0;
					isVideo = 0;
					isRecom = 0;
					isJian = 0;
					isAdv = 0;
					recommendtype = "-1";
					topic = "未知";
					iswkd = 0;
					commentcount = 0;
					videonews = 0;
					videolink = "";
					videoalltime = "";
					JSONObject object2=datas.getJSONObject(i);
					// Every scalar field is optional and has() keeps the default when absent, but
					// a present value of the wrong type throws and ends the whole parse.
					if(object2.has("hotnews")){
						hotnews = object2.getInt("hotnews");
					}
					if(object2.has("isnxw")){
						isnxw = object2.getInt("isnxw");
					}
					if(object2.has("recommendtype")){
						recommendtype = object2.getString("recommendtype");
					}
					if(object2.has("topic")){
						topic = object2.getString("topic");
					}
					if(object2.has("isvideo")){
						isVideo = object2.getInt("isvideo");
					}
					if(object2.has("iswkd")){
						iswkd = object2.getInt("iswkd");
					}
					if(object2.has("isJian")){
						isJian = object2.getInt("isJian");
					}
					if(object2.has("isadv")){
						isAdv = object2.getInt("isadv");
					}
					if(object2.has("isrecom")){
						isRecom = object2.getInt("isrecom");
					}
					if(object2.has("rowkey")){
						rowkey = object2.getString("rowkey");
					}
					if(object2.has("miniimg_size")){
						miniImg_size = object2.getInt("miniimg_size");
					}
					if(object2.has("source")){
						source = object2.getString("source");
					}
					if(object2.has("date")){
						datestr = object2.getString("date");
					}
					if(object2.has("type")){
						type = object2.getString("type");
					}
					if(object2.has("url")){
						link = object2.getString("url");
					}
					if(object2.has("ispicnews")){
						picnews = object2.getInt("ispicnews");
					}
					if(object2.has("comment_count")){
						commentcount = object2.getInt("comment_count");
					}
					if(object2.has("video_link")){
						videolink = object2.getString("video_link");
					}
					if(object2.has("videoalltime")){
						videoalltime = object2.getString("videoalltime");
					}
					if(object2.has("videonews")){
						videonews = object2.getInt("videonews");
					}
					// Each image falls back to an empty src and a 0×0 size when its keys are
					// missing.
					if(object2.has("miniimg")){
						miniImages = new ArrayList<Image>();
						JSONArray miniImgArray = object2.getJSONArray("miniimg");
						for(int j=0;j<miniImgArray.length();j++){
							url = "";
							imgwidth=0;
							imgheight=0;
							JSONObject object3 = miniImgArray.getJSONObject(j);
							if(object3.has("src")){
								url = object3.getString("src");
							}
							if(object3.has("imgwidth")){
								imgwidth = object3.getInt("imgwidth");
							}
							if(object3.has("imgheight")){
								imgheight = object3.getInt("imgheight");
							}
							miniImages.add(new Image(imgwidth, imgheight, url));
						}
					}
					if(object2.has("lbimg")){
						lbImages = new ArrayList<Image>();
						JSONArray lbImgArray = object2.getJSONArray("lbimg");
						for(int k=0;k<lbImgArray.length();k++){
							url = "";
							imgwidth=0;
							imgheight=0;
							JSONObject object4 = lbImgArray.getJSONObject(k);
							if(object4.has("src")){
								url = object4.getString("src");
							}
							if(object4.has("imgwidth")){
								imgwidth = object4.getInt("imgwidth");
							}
							if(object4.has("imgheight")){
								imgheight = object4.getInt("imgheight");
							}
							lbImages.add(new Image(imgwidth, imgheight, url));
						}	
					}
					// Example: of three items where the second has "lbimg": [], only the first and
					// third reach topNews; an item with no "miniimg" key is dropped the same way.
					if(null == lbImages || lbImages.size()<=0){//幻灯片新闻值为空则去掉该条新闻
						continue;
					}
					if(null == miniImages || miniImages.size()<=0){//小图新闻值为空则去掉该条新闻
						continue;
					}
					TopNewsInfo news=new TopNewsInfo(datestr, picnews, lbImages, miniImages, miniImg_size, rowkey, source, "", topic, type, link, hotnews, isnxw, isVideo, isRecom, isJian, isAdv,iswkd,commentcount,videonews,videolink,videoalltime);
					news.setRecommendtype(recommendtype);
					topNews.add(news);
				}
			}
			// The listener is called directly on the current thread, not through ResultHandler's
			// message queue; without a data array, topNews keeps its earlier value, null on the
			// first reply.
			callback.notifySuccess(topNews);
		}catch(Exception e){
			// Any exception inside the loop discards the whole list and reports onEmptyData; since
			// every exception stops here, a parse failure reaches the listener as onEmptyData
			// rather than error -2.
			callback.onEmptyData();
			e.printStackTrace();
		}
	}
}
