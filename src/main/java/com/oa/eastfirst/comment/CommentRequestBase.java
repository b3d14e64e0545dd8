/*
 * Holds the request context shared by the comment requests: a news item, its index and source, and
 * the values derived from the item's URL. The constructor normalizes the news URL through
 * InputValidator and then takes the news id from it, so both are ready before any subclass builds
 * a request. buildCommonParams calls initUserInfo and then returns a fixed list of shared
 * name/value pairs, which subclasses copy and extend with their own fields.
 */
package com.oa.eastfirst.comment;

import android.content.Context;

import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.InputValidator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @ClassName: CommentRequestBase
 * @Description: 评论相关请求的公共参数
 */
public class CommentRequestBase extends BaseRequest {
	// 新闻类型
	protected String newsType;
	protected TopNewsInfo newsInfo;
	// 对应idx参数
	protected String index;
	protected String from;
	protected String to;
	// 是否为热点新闻
	protected String isHot;
	// 是否推送
	protected String isPush;
	protected String frUrl;
	protected String recommendType;
	// 浏览器类型
	private String browserType;
	// 新闻url
	protected String newsUrl;
	// 新闻id
	protected String newsId;

	/**
	 * The two calls must stay in this order, because extractNewsId splits newsUrl and resolveUrl
	 * is what assigns it.
	 */
	public CommentRequestBase(Context context, TopNewsInfo newsInfo, String index, String from) {
		super(context);
		this.newsInfo = newsInfo;
		this.index = index;
		this.from = from;
		newsUrl = resolveUrl();
		newsId = extractNewsId();
	}

	@Override
	protected void initCommonParams() {
		super.initCommonParams();
	}

	private String resolveUrl() {
		// 处理url的特殊字符
		newsUrl = newsInfo != null ? newsInfo.getUrl() : null;
		// The raw URL from newsInfo, or null when there is no news item, goes through
		// normalizeUrl, and the result is both stored in newsUrl and returned.
		newsUrl = InputValidator.normalizeUrl(newsUrl);
		return newsUrl;
	}

	/** * 截取url最后一段中"."之前的部分做newsId */
	private String extractNewsId() {
		String[] urlSplit = newsUrl.split("/");
		String html = urlSplit[urlSplit.length - 1];
		String[] newsIdSplit = html.split("\\.");
		return newsIdSplit[0];
	}

	/** * 构造一些公用参数 */
	protected List<NameValuePair> buildCommonParams() {
		// This runs before the list is filled, so any user fields that initUserInfo sets are
		// current when they are read below.
		initUserInfo();
		// Pairs are added in a fixed order, and a pair whose value is null, as for loginid, is
		// still added.
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("qid", unusedField));
		list.add(new BasicNameValuePair("uid", ime));
		list.add(new BasicNameValuePair("loginid", null));
		list.add(new BasicNameValuePair("softtype", gsbAndroidName));
		list.add(new BasicNameValuePair("softname", gsbBrowserName));
		list.add(new BasicNameValuePair("newstype", newsType));
		list.add(new BasicNameValuePair("from", from));
		list.add(new BasicNameValuePair("to", to));
		list.add(new BasicNameValuePair("os_type", osVersionTag));
		list.add(new BasicNameValuePair("browser_type", browserType));
		list.add(new BasicNameValuePair("pixel", screenSize));
		list.add(new BasicNameValuePair("ime", ime));
		list.add(new BasicNameValuePair("idx", index));
		list.add(new BasicNameValuePair("ishot", isHot));
		list.add(new BasicNameValuePair("fr_url", frUrl));
		list.add(new BasicNameValuePair("ver", macAddress));
		list.add(new BasicNameValuePair("appqid", appChannel));
		list.add(new BasicNameValuePair("ttloginid", userId));
		list.add(new BasicNameValuePair("apptypeid", appType));
		list.add(new BasicNameValuePair("appver", appVersion));
		list.add(new BasicNameValuePair("recommendtype", recommendType));
		list.add(new BasicNameValuePair("ispush", isPush));
		list.add(new BasicNameValuePair("deviceid", encodedDeviceId));
		return list;
	}

}
