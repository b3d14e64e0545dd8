/*
 * Sends a third-party account's profile fields as a keyed POST to the binding URL and turns the
 * reply into a saved, online account. login builds the form pairs and hands a
 * ThirdPartyLoginCallback to KeyedPostRequest.execute. That callback is a SessionRetryHandler
 * built with the same request and listener, and it parses the JSON reply. On stat 0 it builds one
 * LoginInfo per returned binding, keyed by user type, picks the active platform, saves the
 * AccountInfo through AccountManager and calls notifyStart. Any other stat goes to
 * notifyErrorMessage with the server's code and message.
 */
package com.oa.eastfirst.account2;

import android.content.Context;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.listener.ReviewListener;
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

public class ThirdPartyLoginTask {


    public void login(Context context, String accid, String loginName,
                      int userType, String nickName, String figureUrl, int sex,
                      String sid, String xid, ReviewListener listener, int loginMode) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("accid", accid));
        nameValuePairs.add(new BasicNameValuePair("loginname", loginName));
        // Integer fields are sent as strings, so a userType of 3 is posted as "3"; sex is
        // converted the same way.
        nameValuePairs.add(new BasicNameValuePair("usertype", "" + userType));
        nameValuePairs.add(new BasicNameValuePair("nickname", nickName));
        nameValuePairs.add(new BasicNameValuePair("figureurl", figureUrl));
        nameValuePairs.add(new BasicNameValuePair("sex", "" + sex));

        String url = UserUrls.bindingUrl;
        System.out.println("loginurl=" + url);
        // The callback gets the request object as well, so its SessionRetryHandler base holds the
        // same request that is executed here.
        KeyedPostRequest postRequest = new KeyedPostRequest(context, url,
                nameValuePairs);
        postRequest
                .execute(new ThirdPartyLoginCallback(context, postRequest, userType, listener, loginMode));
    }

    class ThirdPartyLoginCallback extends SessionRetryHandler {

        /**
         * Type and mode of the originating login call, kept for parse; inside the parse loop a
         * local userType shadows this field.
         */
        int userType;
        int loginMode;

        public ThirdPartyLoginCallback(Context context, KeyedPostRequest request, int userType, ReviewListener listener, int loginMode) {
            super(context, request, listener);
            this.userType = userType;
            this.loginMode = loginMode;
        }

        @Override
        public void parse(JSONObject object) throws JSONException {
            int stat = object.getInt("stat");
            String msg = object.getString("msg");
            // getInt and getString throw JSONException when a key is missing, which parse declares
            // rather than handles.
            if (stat == 0) {
                Map<Integer, LoginInfo> loginInfos = new HashMap<Integer, LoginInfo>();
                // accid ends up holding the value from the last array element; with an empty data
                // array it stays "" and loginInfos stays empty.
                String accid = "";
                JSONArray jsonLogininfos = object.getJSONArray("data");
                for (int i = 0; i < jsonLogininfos.length(); i++) {
                    JSONObject jsonLogininfo = jsonLogininfos.getJSONObject(i);
                    accid = jsonLogininfo.getString("accid");
                    int userType = jsonLogininfo.getInt("usertype");
                    String loginName = jsonLogininfo.getString("loginname");
                    String bindDate = jsonLogininfo.getString("binddate");
                    String nickname = jsonLogininfo.getString("nickname");
                    int sex = jsonLogininfo.getInt("sex");
                    String email = jsonLogininfo.getString("email");
                    String figureurl = jsonLogininfo.getString("figureurl");

                    // The password and remember flag start empty or false here; only the type-1
                    // branch below fills them.
                    LoginInfo list_value = new LoginInfo(msg, loginName,
                            nickname, "", false, sex, email, figureurl, "", accid,
                            userType, bindDate, "");
                    // user type 1 takes over the stored password settings
                    if (userType == 1) {
                        LoginInfo oldLoginInfo = AccountManager.getInstance(
                                context).getLoginInfo(context);
                        // Copies only when the stored login is also platform 1, so that login's
                        // saved password and remember flag carry over to the new binding record.
                        if (oldLoginInfo.getPlatform() == 1) {
                            String pwdMD5 = oldLoginInfo.getPassword();
                            boolean isRemPwd = oldLoginInfo.isRemPwd();
                            list_value.setPassword(pwdMD5);
                            list_value.setRemPwd(isRemPwd);
                        }
                    }
                    list_value.setBinding(true);
                    // Keyed by user type, so if two entries share a type only the later one is
                    // kept.
                    loginInfos.put(userType, list_value);
                }
                // Here userType is the field, the type passed to login, because the loop's local
                // variable is out of scope.
                int platform = userType;
                // login mode 5 keeps the current platform if one is set
                if (loginMode == 5) {
                    platform = AccountManager.getInstance(context)
                            .getCurPlatform();
                    // A current platform of 0 falls back to the requested type; for example
                    // loginMode 5, current platform 0 and userType 2 gives platform 2.
                    if (platform == 0) {
                        platform = userType;
                    }
                }

                // The account is marked online and due for auto login, and it is saved before
                // notifyStart is called.
                AccountInfo accountInfo = new AccountInfo(loginInfos, true,
                        platform);
                accountInfo.setAccid(accid);
                accountInfo.setNeedAutoLogin(true);
                accountInfo.setOnLine(true);
                AccountManager.getInstance(context).saveAccount(context,
                        accountInfo, loginMode);
                notifyStart();
            } else {
                notifyErrorMessage(stat, msg);
            }
        }
    }
}
