/*
 * Sends one request through BasePostRequest with no body parameters. HotWordsHandler, a
 * BaseResponseHandler, reads the reply's data array into a list of words and hands that list to
 * the listener.
 */
package com.oa.eastfirst.account;

import android.content.Context;

import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.account2.BasePostRequest;
import com.oa.eastfirst.account2.BaseResponseHandler;
import com.oa.eastfirst.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Today's hot search words (GET AppConstants.hotWordsUrl, reply {"data":["word",...]}); the
 * listener gets notifySuccess(List<String>).
 */
public class HotSearchRequest {

    public void request(Context context, ReviewListener listener) {
        new BasePostRequest(context, AppConstants.hotWordsUrl, null)
                .execute(new HotWordsHandler(context, listener));
    }

    class HotWordsHandler extends BaseResponseHandler {

        HotWordsHandler(Context context, ReviewListener listener) {
            super(context, listener);
        }

        @Override
        public void parse(JSONObject object) throws JSONException {
            List<String> words = new ArrayList<String>();
            // A reply without a data array throws JSONException out of parse, so no list is
            // delivered.
            JSONArray data = object.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                // Example: [" news ", "", " "] gives ["news"], because words are trimmed and blank
                // ones are dropped.
                String word = data.getString(i).trim();
                if (word.length() > 0) {
                    words.add(word);
                }
            }
            // An empty array still counts as success and delivers an empty list.
            notifySuccess(words);
        }
    }
}
