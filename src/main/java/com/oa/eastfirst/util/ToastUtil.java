package com.oa.eastfirst.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts from any thread. One toast is reused, so a new message replaces the one on screen
 * instead of queueing behind it. Not com.miraria.mobiletool.ToastUtil, which has other members.
 */
public class ToastUtil {

    private static Toast toast;

    public static void show(Context context, String text) {
        showText(context, text, false);
    }

    public static void show(Context context, int resId) {
        showText(context, text(context, resId), false);
    }

    public static void showToast(Context context, int resId) {
        showText(context, text(context, resId), false);
    }

    /** A hint shown in the middle of the screen (e.g. why full screen is not available here). */
    public static void showTip(Context context, int resId) {
        showText(context, text(context, resId), true);
    }

    private static String text(Context context, int resId) {
        Context c = context != null ? context : AppContextHolder.getContext();
        return c.getString(resId);
    }

    private static void showText(Context context, final String text, final boolean center) {
        if (text == null) {
            return;
        }
        final Context c = context != null ? context : AppContextHolder.getContext();
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(c, text, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }
}
