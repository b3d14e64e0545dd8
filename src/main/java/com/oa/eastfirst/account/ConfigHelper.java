/*
 * Posts an empty form to the message config url with ManagerProvider's key appended. ConfigHandler
 * turns the JSON reply into exactly one listener call through BaseResponseHandler's notify
 * methods.
 */
package com.oa.eastfirst.account;

import android.content.Context;

import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.account2.BasePostRequest;
import com.oa.eastfirst.account2.BaseResponseHandler;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.ManagerProvider;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the message service's config (the one BonusMessageLoader reads) and tells the listener
 * whether the registration message is on: notifySuccess(Boolean) from config.reg_active (1 on),
 * notifyError(error_code) when status is false.
 */
public class ConfigHelper {
    private final Context context;

    public ConfigHelper(Context context) {
        this.context = context;
    }

    public void loadConfig(ReviewListener listener) {
        // The key is appended as one more "&key=" query parameter after messageConfigUrl.
        String url = AppConstants.messageConfigUrl + "&key=" + ManagerProvider.getInstance().getKey();
        new BasePostRequest(context, url, new ArrayList<NameValuePair>())
                .execute(new ConfigHandler(context, listener));
    }

    class ConfigHandler extends BaseResponseHandler {

        ConfigHandler(Context context, ReviewListener listener) {
            super(context, listener);
        }

        @Override
        public void parse(JSONObject object) throws JSONException {
            if (object.getBoolean("status")) {
                JSONObject config = object.getJSONObject("config");
                // Example: {"status":true,"config":{"reg_active":1}} gives notifySuccess(true); a
                // missing reg_active, or any value other than 1, gives false.
                notifySuccess(config.optInt("reg_active", 0) == 1);
            } else {
                // A false status with no error_code reports -2.
                notifyError(object.optInt("error_code", -2));
            }
        }
    }
}
