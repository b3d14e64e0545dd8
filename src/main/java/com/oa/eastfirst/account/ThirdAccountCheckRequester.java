/*
 * Posts the login name and platform code to the uid endpoint and treats a non-empty accid in a
 * successful reply as an existing account. Any non-zero stat goes to the listener as a bare code.
 */
package com.oa.eastfirst.account;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.account2.KeyedPostRequest;
import com.oa.eastfirst.account2.SessionRetryHandler;
import com.oa.eastfirst.util.UserUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether a third-party login ("<user id>@<platform name>") already has an account. The
 * listener gets notifySuccess(1) when it has, notifySuccess(0) when it is new, and notifyError with
 * the stat otherwise.
 */
public class ThirdAccountCheckRequester {

    public void check(Context context, String loginName, String platformCode,
                      ReviewListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("loginname", loginName));
        params.add(new BasicNameValuePair("usertype", platformCode));
        // The request object is also handed to the handler, whose superclass receives it.
        KeyedPostRequest request = new KeyedPostRequest(context, UserUrls.getUidUrl, params);
        request.execute(new CheckHandler(context, request, listener));
    }

    class CheckHandler extends SessionRetryHandler {

        CheckHandler(Context context, KeyedPostRequest request, ReviewListener listener) {
            super(context, request, listener);
        }

        @Override
        public void parse(JSONObject object) throws JSONException {
            int stat = object.getInt("stat");
            if (stat == 0) {
                // A missing accid and an empty one both count as a new user (0).
                notifySuccess(TextUtils.isEmpty(object.optString("accid")) ? 0 : 1);
            } else {
                notifyError(stat);
            }
        }
    }
}
