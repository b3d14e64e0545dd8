/*
 * Opens the user center with extra type 1 for a logged-in account, and otherwise opens
 * LoginActivity. Both paths use request code 1 and the same slide transition.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.UserCenterActivity;

class UserCenterClickListener implements View.OnClickListener {
    private final MainUserPage page;

    UserCenterClickListener(MainUserPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // page.context must be an Activity, and this cast runs before the login check.
        Activity activity = (Activity) page.context;
        // Only the logged-in state is checked, not whether the account is online.
        if (AccountManager.getInstance(page.context).isLoggedIn()) {
            Intent intent = new Intent(page.context, UserCenterActivity.class);
            intent.putExtra("type", 1);
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else {
            activity.startActivityForResult(new Intent(page.context,
                    LoginActivity.class), 1);
            activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }
}
