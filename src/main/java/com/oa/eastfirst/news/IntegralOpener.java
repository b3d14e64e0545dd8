package com.oa.eastfirst.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.oa.eastfirst.IntegralActivity;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.LoginInfoSaver;

/**
 * Opens the points screen with fresh gold: logs a logged-in user in on the points server again
 * (the gold is stored in the account), then brings com.oa.eastfirst.IntegralActivity to the front,
 * closing the screens above it. Blocks on the network, so it runs on a worker thread (the points
 * screen's refresh row, and a points web page's close button).
 */
public class IntegralOpener {
    final Activity activity;

    public IntegralOpener(Activity activity) {
        this.activity = activity;
    }

    public void openIntegralPage() {
        AccountManager manager = AccountManager.getInstance(activity);
        if (manager.isLoggedIn()) {
            new LoginInfoSaver().save(activity, manager.getLoginInfo(activity));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, IntegralActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        });
    }
}
