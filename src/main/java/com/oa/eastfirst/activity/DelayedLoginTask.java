/*
 * Repeats the login by accid and platform from the application context, reporting to the given
 * callback.
 */
package com.oa.eastfirst.activity;

import android.content.Context;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account2.LoginRequest;
import com.oa.eastfirst.util.AppContextHolder;

/**
 * Runs a moment after a new third-party account was activated: logs the account in again by its
 * accid so the stored account (and its gold) is the server's. The login screen may be gone by
 * then, so the application context is used; the callback only sees the common failures.
 */
class DelayedLoginTask implements Runnable {
    final LoginActivity.DelayedCallback callback;

    DelayedLoginTask(LoginActivity.DelayedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = AppContextHolder.getContext();
        AccountManager manager = AccountManager.getInstance(context);
        // If the user logged out before this runs, nothing is requested and the callback hears
        // nothing.
        if (manager.isLoggedIn()) {
            new LoginRequest().requestLogin(context, manager.getAccid(), manager.getCurPlatform(),
                    callback);
        }
    }
}
