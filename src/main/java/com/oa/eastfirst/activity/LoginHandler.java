/*
 * Takes the third-party platform's outcome from whatever thread posts it and, being bound to the
 * main looper, acts on it on the UI thread.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.guangsu.browser.R;
import com.oa.eastfirst.ui.widget.CustomToast;

/**
 * The platform's answers, moved to the main thread: 2 cancelled, 3 failed (a toast), 4 the
 * platform's user is known and the server login goes on.
 */
class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored; 2 needs nothing because the user cancelled, and 4
        // passes the whole message on to the activity.
        switch (msg.what) {
            case 2:
                break;
            case 3:
                CustomToast.showToast(activity, activity.getString(R.string.login_failed_try_again), 0);
                break;
            case 4:
                activity.handlePlatformMessage(msg);
                break;
        }
    }
}
