/*
 * Posts the third-party user's profile to the other-login endpoint. On stat 0 the reply is parsed
 * into an AccountInfo for the platform given here and saved before the listener hears of it, so
 * the listener already finds the account stored. The "isnew" flag becomes the success value.
 */
package com.oa.eastfirst.account;

import android.content.Context;

import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.account2.KeyedPostRequest;
import com.oa.eastfirst.account2.SessionRetryHandler;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.util.UserUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with a third-party platform's user, the server making the account when the user is new.
 * The account is saved as logged in on that platform; the listener gets notifySuccess(1) for a new
 * account and notifySuccess(0) for an existing one, or notifyErrorMessage(stat, msg).
 */
public class ThirdPartyRegisterRequester {

    public void register(Context context, String loginName, int platform, String nickname,
                         String figureurl, int sex, String sid, String xid,
                         ReviewListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("loginname", loginName));
        // The platform goes to the server as decimal text, while the int itself is kept for
        // parsing the reply.
        params.add(new BasicNameValuePair("usertype", "" + platform));
        params.add(new BasicNameValuePair("nickname", nickname));
        params.add(new BasicNameValuePair("figureurl", figureurl));
        params.add(new BasicNameValuePair("sex", "" + sex));
        params.add(new BasicNameValuePair("sid", sid));
        params.add(new BasicNameValuePair("xid", xid));
        KeyedPostRequest request = new KeyedPostRequest(context, UserUrls.otherLoginUrl, params);
        request.execute(new RegisterHandler(context, request, listener, platform));
    }

    class RegisterHandler extends SessionRetryHandler {
        final int platform;

        RegisterHandler(Context context, KeyedPostRequest request, ReviewListener listener,
                        int platform) {
            super(context, request, listener);
            this.platform = platform;
        }

        @Override
        public void parse(JSONObject object) throws JSONException {
            int stat = object.getInt("stat");
            if (stat == 0) {
                // The account is parsed with the platform of the request, not one read from the
                // reply.
                AccountInfo info = PasswordLoginRequester.parseAccount(object, platform);
                AccountManager.getInstance(context).saveAccount(context, info, 0);
                // A reply without "isnew" reports 0, an existing account.
                notifySuccess(object.optInt("isnew", 0));
            } else {
                notifyErrorMessage(stat, object.optString("msg"));
            }
        }
    }
}
