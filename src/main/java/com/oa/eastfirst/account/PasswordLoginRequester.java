/*
 * login builds the form (loginname, MD5 password, usertype 1) and posts it with KeyedPostRequest.
 * PasswordLoginHandler, a SessionRetryHandler that holds the typed account, password and remember
 * flag, parses the reply. On success the reply goes through the package-visible parseAccount, then
 * AccountManager.saveAccount, then LoginInfoSaver, in that order, before the listener is told.
 */
package com.oa.eastfirst.account;

import android.content.Context;

import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.account2.KeyedPostRequest;
import com.oa.eastfirst.account2.SessionRetryHandler;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.UserUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with phone number and password (platform 1). The password is sent as its MD5. On
 * success the account is saved as logged in and the listener gets notifyStart; stats 1 to 5 (not
 * registered, account error, wrong password, invalid, temporarily invalid) go to notifyError, any
 * other to notifyErrorMessage with the server's msg.
 */
public class PasswordLoginRequester {

    public void login(Context context, String account, String password, boolean remPwd,
                      ReviewListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("loginname", account));
        // Only the digest is sent; the plain password stays in the handler so it can be
        // remembered.
        params.add(new BasicNameValuePair("password", AccountManager.encryptPassword(password)));
        params.add(new BasicNameValuePair("usertype", "1"));
        KeyedPostRequest request = new KeyedPostRequest(context, UserUrls.loginUrl, params);
        // SessionRetryHandler receives the request object itself as well as the listener.
        request.execute(new PasswordLoginHandler(context, request, listener, account, password, remPwd));
    }

    /**
     * The account in a reply's "data": one entry per login of the account, each with accid,
     * usertype, loginname, binddate, nickname, sex, email and figureurl. platform is the login the
     * user is on.
     */
    static AccountInfo parseAccount(JSONObject object, int platform) throws JSONException {
        // The reply's single msg is copied into every login.
        String msg = object.optString("msg");
        Map<Integer, LoginInfo> loginInfos = new HashMap<Integer, LoginInfo>();
        String accid = "";
        JSONArray data = object.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject entry = data.getJSONObject(i);
            // Each entry overwrites accid, so the account id comes from the last entry; an empty
            // data array leaves it as "".
            accid = entry.getString("accid");
            int userType = entry.getInt("usertype");
            LoginInfo info = new LoginInfo(msg, entry.getString("loginname"),
                    entry.optString("nickname"), "", false, entry.optInt("sex"),
                    entry.optString("email"), entry.optString("figureurl"), "", accid, userType,
                    entry.optString("binddate"), "");
            info.setBinding(true);
            // Logins are keyed by usertype, so of two entries with the same type only the later
            // one is kept.
            loginInfos.put(userType, info);
        }
        // The account comes back logged in, online and marked to log in again automatically.
        AccountInfo account = new AccountInfo(loginInfos, true, platform);
        account.setAccid(accid);
        account.setNeedAutoLogin(true);
        account.setOnLine(true);
        return account;
    }

    class PasswordLoginHandler extends SessionRetryHandler {
        final String account;
        final String password;
        final boolean remPwd;

        PasswordLoginHandler(Context context, KeyedPostRequest request, ReviewListener listener,
                             String account, String password, boolean remPwd) {
            super(context, request, listener);
            this.account = account;
            this.password = password;
            this.remPwd = remPwd;
        }

        @Override
        public void parse(JSONObject object) throws JSONException {
            int stat = object.getInt("stat");
            if (stat == 0) {
                AccountInfo info = parseAccount(object, 1);
                LoginInfo login = info.getLoginInfos().get(1);
                // When the reply has no phone entry (an empty data array, for example), one is
                // built from the typed account, which also serves as its nickname.
                if (login == null) {
                    login = new LoginInfo(object.optString("msg"), account, account, "", false, 0,
                            "", "", "", info.getAccid(), 1, "", "");
                    info.getLoginInfos().put(1, login);
                }
                // Kept only when remembered, so the login screen fills it in next time.
                login.setPassword(remPwd ? password : "");
                login.setRemPwd(remPwd);
                // Saved before LoginInfoSaver runs, because refresh writes the gold back only when
                // AccountManager already reports this accid as logged in.
                AccountManager.getInstance(context).saveAccount(context, info,
                        AccountManager.MODE_PASSWORD);
                // Whether this waits for the gold depends on the thread parse runs on, as
                // LoginInfoSaver.save decides; notifyStart does not wait for STATE_BONUS.
                new LoginInfoSaver().save(context, login);
                notifyStart();
            } else if (stat >= 1 && stat <= 5) {
                // Example: stat 3 gives notifyError(3), while stat 7 or -1 falls to the next
                // branch along with the server's msg.
                notifyError(stat);
            } else {
                notifyErrorMessage(stat, object.optString("msg"));
            }
        }
    }
}
