package com.oa.eastfirst.request;

import android.net.Uri;

import com.oa.eastfirst.NotifyCallback;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests the next pushed news message for this device (AppConstants.pushNewsUrl, by ime) and
 * hands its JSON to the callback. It runs on the calling thread (MessageService's poll thread);
 * a failed request or an empty answer hands nothing on.
 */
public class RequestManager {
    private static RequestManager instance;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void requestMessage(NotifyCallback callback) {
        String url = Uri.parse(AppConstants.pushNewsUrl).buildUpon()
                .appendQueryParameter("ime", BaseApplication.ime == null ? "" : BaseApplication.ime)
                .appendQueryParameter("qid", AppConstants.appTag)
                .build().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                data.write(buf, 0, len);
            }
            in.close();
            String message = data.toString("UTF-8").trim();
            if (message.length() > 0 && callback != null) {
                callback.onResult(message);
            }
        } catch (Exception e) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
