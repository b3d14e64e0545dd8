package com.oa.eastfirst.util;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.oa.eastfirst.application.BaseApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds the request key the news, message and account servers want as "key". It is fetched from
 * AppConstants.keyUrl, kept in memory and in the preferences ("api_key"), and fetched again when
 * a server answers that the key expired (stat 101, see SessionRetryHandler).
 */
public class ManagerProvider {

    private static final String PREF_KEY = "api_key";
    private static ManagerProvider instance;

    private volatile String key;
    private volatile boolean fetching;

    private ManagerProvider() {
    }

    public static synchronized ManagerProvider getInstance() {
        if (instance == null) {
            instance = new ManagerProvider();
        }
        return instance;
    }

    /**
     * The current key. Without one, it is fetched: in place off the main thread; on the main
     * thread in the background, returning "" meanwhile (the server then asks for a new key and
     * the request is sent again with refreshKey's).
     */
    public String getKey() {
        if (TextUtils.isEmpty(key)) {
            Context context = AppContextHolder.getContext();
            if (context != null) {
                key = PrefUtil.getString(context, PREF_KEY, null);
            }
        }
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!fetching) {
                fetching = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshKey(false);
                        fetching = false;
                    }
                }).start();
            }
            return "";
        }
        return refreshKey(false);
    }

    /**
     * Fetches a key from the server when force is set (the held one expired) or none is held, and
     * returns it ("" when the fetch failed). On the main thread the fetch runs on a worker that is waited for (at most
     * ten seconds), since the caller needs the key to resend its request.
     */
    public String refreshKey(boolean force) {
        if (!force && !TextUtils.isEmpty(key)) {
            return key;
        }
        if (force) {
            // the held key expired: a failed fetch must not hand it out again
            key = null;
            Context context = AppContextHolder.getContext();
            if (context != null) {
                PrefUtil.putString(context, PREF_KEY, null);
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchKey();
                }
            });
            worker.start();
            try {
                worker.join(10000);
            } catch (InterruptedException e) {
            }
        } else {
            fetchKey();
        }
        return key == null ? "" : key;
    }

    /** GET keyUrl; the answer is either the key itself or JSON with "key" (or "data"). */
    private synchronized void fetchKey() {
        HttpURLConnection conn = null;
        try {
            String url = Uri.parse(AppConstants.keyUrl).buildUpon()
                    .appendQueryParameter("ime", BaseApplication.ime == null ? "" : BaseApplication.ime)
                    .appendQueryParameter("qid", AppConstants.appQidKey)
                    .build().toString();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            String body = out.toString("UTF-8").trim();
            String newKey = body;
            if (body.startsWith("{")) {
                JSONObject json = new JSONObject(body);
                newKey = json.optString("key", json.optString("data", ""));
            }
            if (!TextUtils.isEmpty(newKey)) {
                key = newKey;
                Context context = AppContextHolder.getContext();
                if (context != null) {
                    PrefUtil.putString(context, PREF_KEY, newKey);
                }
            }
        } catch (Exception e) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
