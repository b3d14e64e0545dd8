/*
 * Sends one login's identity to the points server and copies the returned bonus and yesterdaybonus
 * into it. refresh does the blocking HTTP work; when the reply belongs to the logged-in account,
 * it also pushes the gold into AccountManager with STATE_BONUS, which persists the account and
 * notifies observers. sync wraps refresh in a new thread and reports back on the main thread. save
 * chooses between the two by the calling thread, so the main thread never waits on the network.
 */
package com.oa.eastfirst.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.H5Urls;
import com.oa.eastfirst.util.ManagerProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Logs the account in on the points server (H5Urls.autoLoginUrl), which answers with its gold,
 * and keeps that gold in the login info and the stored account. Off the main thread save() blocks
 * until done (the caller shows the gold next); on it the request runs on a new thread.
 */
public class LoginInfoSaver {

    public void save(Context context, LoginInfo info) {
        // Android forbids network access on the main thread, so the work moves to a new thread,
        // and no one is told the result.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sync(context, info, null, null);
        } else {
            // Off the main thread the request runs right here and its boolean result is dropped;
            // callers read the gold from info afterwards.
            refresh(context, info);
        }
    }

    /**
     * Refreshes in the background; the listener (may be null) then gets notifySuccess(info) or
     * notifyError(-1) on the main thread, unless the page (may be null) has left the window.
     */
    public void sync(final Context context, final LoginInfo info, final View page,
                     final ReviewListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; the result is then carried to the main thread because
                // listeners update views.
                final boolean done = refresh(context, info);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null window token means the page has left its window, so a reply that
                        // arrives after the screen closed is discarded.
                        if (listener == null || (page != null && page.getWindowToken() == null)) {
                            return;
                        }
                        if (done) {
                            listener.notifySuccess(info);
                        } else {
                            listener.notifyError(-1);
                        }
                    }
                });
            }
        }).start();
    }

    /** POST accid, loginname, usertype, key; reply {"stat":0,"bonus":int,"yesterdaybonus":int}. */
    private boolean refresh(Context context, LoginInfo info) {
        // Without an accid no request is made, and the call counts as a failure.
        if (info == null || TextUtils.isEmpty(info.getAccid())) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            // Form body, e.g. accid=a1&loginname=138&usertype=1&key=..., with each text value
            // url-encoded; a null account is sent as an empty loginname.
            String body = "accid=" + URLEncoder.encode(info.getAccid(), "UTF-8")
                    + "&loginname=" + URLEncoder.encode(info.getAccount() == null ? "" : info.getAccount(), "UTF-8")
                    + "&usertype=" + info.getPlatform()
                    + "&key=" + URLEncoder.encode("" + ManagerProvider.getInstance().getKey(), "UTF-8");
            conn = (HttpURLConnection) new URL(H5Urls.autoLoginUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The whole reply is read into memory before parsing, since JSONObject needs the full
            // text.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            JSONObject object = new JSONObject(bytes.toString("UTF-8"));
            // A non-zero stat, or a missing one (a JSONException caught below), counts as failure
            // and leaves info unchanged.
            if (object.getInt("stat") != 0) {
                return false;
            }
            // Missing fields keep their current values: a reply without yesterdaybonus, for
            // example, leaves it as it was.
            info.setBonus(object.optInt("bonus", info.getBonus()));
            info.setYesterdaybonus(object.optInt("yesterdaybonus", info.getYesterdaybonus()));
            // The stored login may be a newer object than info by now; it gets the gold too.
            AccountManager manager = AccountManager.getInstance(context);
            LoginInfo current = manager.getLoginInfo(context);
            // Only the same logged-in account is updated, so a reply that arrives after logout or
            // after a switch to another accid changes nothing stored.
            if (manager.isLoggedIn() && current != null && TextUtils.equals(current.getAccid(), info.getAccid())) {
                current.setBonus(info.getBonus());
                current.setYesterdaybonus(info.getYesterdaybonus());
                manager.updateLoginInfo(context, current, AccountManager.STATE_BONUS);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Network, parse and encoding errors all return false, which sync reports as
            // notifyError(-1).
            return false;
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, releasing the connection.
                conn.disconnect();
            }
        }
    }
}
