/*
 * When the main screen starts and the account manager says the stored account needs it, the
 * account is logged in again by its accid and platform. The request is queued on the root view, so
 * it runs on the UI thread after the view's pending work rather than inside the caller.
 */
package com.oa.eastfirst.account;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.oa.eastfirst.account2.LoginRequest;
import com.oa.eastfirst.message.DefaultDialogCallback;

/**
 * At the main screen's start: once the screen is laid out, a logged-in account that asks for it
 * is logged in again by its accid, which refreshes the stored account and its gold. Nothing is
 * shown, whatever the answer.
 */
public class PreloadLoader {

    public static void preload(Activity activity, FrameLayout rootView) {
        // The application context is what the request and its callback hold, so neither keeps the
        // Activity referenced while the login is in flight.
        final Context context = activity.getApplicationContext();
        final AccountManager manager = AccountManager.getInstance(context);
        if (!manager.needsAutoLogin()) {
            return;
        }
        rootView.post(new Runnable() {
            @Override
            public void run() {
                new LoginRequest().requestLogin(context, manager.getAccid(),
                        manager.getCurPlatform(), new DefaultDialogCallback(context, null));
            }
        });
    }
}
