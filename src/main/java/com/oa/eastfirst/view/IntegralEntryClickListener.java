/*
 * Sends the close-menu broadcast first. It then opens the integral screen when the account is both
 * logged in and online, and otherwise starts LoginActivity with request code 1.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.IntegralActivity;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.activity.LoginActivity;

class IntegralEntryClickListener implements View.OnClickListener {
    private final BrowserBottomBar menu;
    private final Context context;

    IntegralEntryClickListener(BrowserBottomBar menu, Context context) {
        this.menu = menu;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        context.sendBroadcast(new Intent("com.dftt.CLOSEMENU"));
        // context must be an Activity, or this cast fails.
        Activity activity = (Activity) context;

        // The online check runs only when the logged-in check passes.
        if (AccountManager.getInstance(context).isLoggedIn() && AccountManager.getInstance(context).isOnLine()) { // 已登录
            activity.startActivity(new Intent(activity, IntegralActivity.class));
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
