/*
 * Builds identity data for requests. buildLoginPayload appends an encoded user string to a url,
 * taking the logged-in login from AccountManager and the device value from BaseApplication.ime.
 * addBodyParams copies the common fields built by CommonParamsBuilder into an xUtils
 * RequestParams.
 */
package com.oa.eastfirst.account;

import android.content.Context;
import android.util.Base64;

import com.lidroid.xutils.http.RequestParams;
import com.oa.eastfirst.account2.CommonParamsBuilder;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppContextHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/** Parameters that tell the servers who the user is. */
public class ApiParams {

    /**
     * Completes a points-task url ending in "k=" with the logged-in user: Base64 (no wrap) of the
     * UTF-8 "accid\tloginname\tusertype\time", url-encoded. Logged out, the fields are empty.
     */
    public static String buildLoginPayload(String url) {
        Context context = AppContextHolder.getContext();
        AccountManager manager = AccountManager.getInstance(context);
        // While logged out, even a stored login is ignored, so its three fields are empty.
        LoginInfo info = manager.isLoggedIn() ? manager.getLoginInfo(context) : null;
        // Example: accid a1, account 138, platform 1 and ime x give "a1\t138\t1\tx"; logged out,
        // the string is three tabs followed by ime.
        String payload = (info == null ? "" : info.getAccid()) + "\t"
                + (info == null ? "" : info.getAccount()) + "\t"
                + (info == null ? "" : String.valueOf(info.getPlatform())) + "\t"
                + (BaseApplication.ime == null ? "" : BaseApplication.ime);
        try {
            String k = Base64.encodeToString(payload.getBytes("UTF-8"), Base64.NO_WRAP);
            // Base64 output can contain +, / and =, so it is url-encoded before being appended
            // after k=.
            return url + URLEncoder.encode(k, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    /** Adds the common "param" field (device, app and accid) to a form body. */
    public static void addBodyParams(RequestParams params) {
        List<NameValuePair> list = new ParamsBuilder().build(AppContextHolder.getContext());
        for (NameValuePair pair : list) {
            params.addBodyParameter(pair);
        }
    }

    /**
     * Exposes CommonParamsBuilder's addCommonParams as a method that returns a fresh list, for
     * addBodyParams.
     */
    static class ParamsBuilder extends CommonParamsBuilder {
        List<NameValuePair> build(Context context) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            addCommonParams(context, list);
            return list;
        }
    }
}
