/*
 * Sends one search POST and turns the reply into a NewsSearchInfo of TopNewsInfo items. The stkey
 * and lastcol from a reply come back in the result so the caller can pass them into the next
 * search call for the following page. An empty "data" array, whether on the first page or a later
 * one, is reported as notifyError(6) rather than as an empty success.
 */
package com.oa.eastfirst.account;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.account2.BasePostRequest;
import com.oa.eastfirst.account2.BaseResponseHandler;
import com.oa.eastfirst.account2.CommonParamsBuilder;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News search (POST AppConstants.appSearchUrl with keyword, stkey, lastcol, splitwordsarr and the
 * common "param"). Empty paging values ask for the first page. The listener gets
 * notifySuccess(NewsSearchInfo), or notifyError(6) when nothing was found.
 */
public class SearchRequest extends CommonParamsBuilder {

    public void search(Context context, String keyword, String stKey, String lastCol,
                       String splitWords, ReviewListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("keyword", keyword));
        // A null paging value is sent as "", the value that asks for the first page.
        params.add(new BasicNameValuePair("stkey", stKey == null ? "" : stKey));
        params.add(new BasicNameValuePair("lastcol", lastCol == null ? "" : lastCol));
        params.add(new BasicNameValuePair("splitwordsarr", splitWords == null ? "" : splitWords));
        // The common parameters are appended after the four search fields.
        addCommonParams(context, params);
        new BasePostRequest(context, AppConstants.appSearchUrl, params)
                .execute(new SearchHandler(context, listener));
    }

    /**
     * Reply: {"stkey","lastcol","splitwordsarr" (comma-separated), "data":[news]}; each news item
     * has the fields of the news lists (topic, url, date, source, type, rowkey, miniimg...).
     */
    class SearchHandler extends BaseResponseHandler {

        SearchHandler(Context context, ReviewListener listener) {
            super(context, listener);
        }

        @Override
        public void parse(JSONObject object) throws JSONException {
            // optJSONArray gives null both when "data" is absent and when it is not an array, so
            // both cases end in error 6.
            JSONArray data = object.optJSONArray("data");
            if (data == null || data.length() == 0) {
                notifyError(6);
                return;
            }
            List<TopNewsInfo> news = new ArrayList<TopNewsInfo>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // Both image lists are built even when the field is missing, giving an empty list
                // rather than null.
                List<Image> miniimg = images(item.optJSONArray("miniimg"));
                List<Image> lbimg = images(item.optJSONArray("lbimg"));
                // When "miniimg_size" is absent the count of parsed thumbnails is used: three
                // miniimg entries and no size field give 3.
                TopNewsInfo info = new TopNewsInfo(item.optString("date"), item.optInt("ispicnews"),
                        lbimg, miniimg, item.optInt("miniimg_size", miniimg.size()),
                        item.optString("rowkey"), item.optString("source"), item.optString("ts"),
                        item.optString("topic"), item.optString("type"), item.optString("url"),
                        item.optInt("hotnews"), item.optInt("isnxw"), item.optInt("isvideo"),
                        item.optInt("isrecom"), item.optInt("isJian"), item.optInt("isadv"),
                        item.optInt("iswkd"), item.optInt("comment_count"),
                        item.optInt("videonews"), item.optString("video_link"),
                        item.optString("videoalltime"));
                // A missing recommendtype becomes "-1", not the empty string that optString would
                // otherwise give.
                info.setRecommendtype(item.optString("recommendtype", "-1"));
                news.add(info);
            }
            // The raw comma-separated words are kept alongside the list split from them.
            String splitWords = object.optString("splitwordsarr");
            List<String> words = new ArrayList<String>();
            if (!TextUtils.isEmpty(splitWords)) {
                // String.split drops trailing empty pieces: "a,b," gives [a, b], while an empty
                // value gives an empty list because of the check above.
                words.addAll(Arrays.asList(splitWords.split(",")));
            }
            notifySuccess(new NewsSearchInfo(news, object.optString("stkey"),
                    object.optString("lastcol"), splitWords, words));
        }

        private List<Image> images(JSONArray array) throws JSONException {
            List<Image> images = new ArrayList<Image>();
            // A null array ends the loop at once, so missing image fields give an empty list.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject image = array.getJSONObject(i);
                // Missing size fields become 0 and a missing src becomes "".
                images.add(new Image(image.optInt("imgwidth"), image.optInt("imgheight"),
                        image.optString("src")));
            }
            return images;
        }
    }
}
