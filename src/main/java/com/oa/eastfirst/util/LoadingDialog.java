package com.oa.eastfirst.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.text.Html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a page and hands its title to the listener (on the main thread) as the event payload; a
 * page that cannot be loaded hands on "". While it loads, an Activity context shows a progress
 * dialog with the message. load() may be called from a background thread, where it blocks until
 * the page is in; on the main thread it loads on a thread of its own.
 */
public class LoadingDialog {

    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    final Context context;
    private String message;
    private EventBus.EventHandler listener;
    private ProgressDialog dialog;

    public LoadingDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public void setListener(EventBus.EventHandler listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void load(final String url) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    load(url);
                }
            }).start();
            return;
        }
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
        final String title = title(HttpTask.request(url, null));
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (listener != null) {
                    EventBus.EventPublisher publisher = new EventBus().new EventPublisher();
                    publisher.addListener(listener);
                    publisher.publish(title);
                }
            }
        });
    }

    /** The text of a temperature field with spaces dropped and the degree sign written as ℃. */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        return text.trim().replace(" ", "").replace("°C", "℃").replace("°", "℃");
    }

    private void show() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    private static String title(String page) {
        if (page == null) {
            return "";
        }
        Matcher m = TITLE.matcher(page);
        return m.find() ? Html.fromHtml(m.group(1)).toString().trim() : "";
    }
}
