/*
 * Posts the start of the points screen to the main looper and returns at once, so the screen opens
 * on the main thread a little later, using the activity given at construction as both context and
 * starter.
 */
package com.oa.eastfirst.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.oa.eastfirst.IntegralActivity;

/**
 * Brings the points screen (com.oa.eastfirst.IntegralActivity) to the front, closing the screens
 * above it; coming back, the screen fetches the gold again. Its callers (the points screen's
 * refresh row, a points web page's close button) run it on worker threads, so the start is posted
 * to the main thread.
 */
public class IntegralOpener {
    final Activity activity;

    public IntegralOpener(Activity activity) {
        this.activity = activity;
    }

    public void openIntegralPage() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, IntegralActivity.class);
                // CLEAR_TOP finishes the screens above a running points screen, and SINGLE_TOP
                // hands that screen the intent instead of creating a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        });
    }
}
