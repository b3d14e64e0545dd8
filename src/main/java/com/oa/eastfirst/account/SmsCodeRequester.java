/*
 * Both public requests build a one-field or two-field POST and share send, which hands the first
 * parameter's value to the handler. That value is what a success reports when the reply names no
 * accid: the accid for an activation and the phone for an SMS code. Keep the reported value first
 * in each parameter list, because send reads params.get(0).
 */
package com.oa.eastfirst.account;

import android.content.Context;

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
 * Messages sent by the user server: the activation of a newly registered account, and the SMS
 * code that proves a phone number before registering (type 0) or resetting its password (type 1).
 */
public class SmsCodeRequester {

    /** Activates the account just registered; the listener gets notifySuccess(accid). */
    public void requestSmsCode(Context context, ReviewListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The accid must be the first parameter, since send reads params.get(0) as the success
        // fallback.
        params.add(new BasicNameValuePair("accid", AccountManager.getInstance(context).getAccid()));
        send(context, UserUrls.regActiveUrl, params, listener);
    }

    /**
     * Sends a code to the phone; the listener gets notifySuccess(phone), notifyError(1) when the
     * number is already registered (type 0), notifyError(2) when it is not (type 1), or
     * notifyErrorMessage(stat, msg).
     */
    public void requestSmsCode(Context context, String phone, int type, ReviewListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        // The type is sent as its decimal text, for example "0" or "1".
        params.add(new BasicNameValuePair("type", "" + type));
        send(context, UserUrls.smsCodeUrl, params, listener);
    }

    private void send(Context context, String url, List<NameValuePair> params,
                      ReviewListener listener) {
        KeyedPostRequest request = new KeyedPostRequest(context, url, params);
        // params.get(0) makes the first parameter's value the fallback for notifySuccess; an empty
        // list would throw here.
        request.execute(new SmsCodeHandler(context, request, listener, params.get(0).getValue()));
    }

    class SmsCodeHandler extends SessionRetryHandler {
        final String value;

        SmsCodeHandler(Context context, KeyedPostRequest request, ReviewListener listener,
                       String value) {
            super(context, request, listener);
            this.value = value;
        }

        @Override
        public void parse(JSONObject object) throws JSONException {
            int stat = object.getInt("stat");
            if (stat == 0) {
                // The reply's accid wins when present; otherwise the request's first value is
                // reported, for example the phone for an SMS code.
                notifySuccess(object.optString("accid", value));
            } else if (stat == 1 || stat == 2) {
                // Stat 1 and stat 2 reach the listener as bare codes; its meaning depends on which
                // request was sent.
                notifyError(stat);
            } else {
                notifyErrorMessage(stat, object.optString("msg"));
            }
        }
    }
}
