/*
 * Opens UserCenterActivity at its phone and SMS code step, marked type 1, with a slide in from the
 * right.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;

/** The login screen's forgot-password link: the phone and SMS code step of UserCenterActivity (type 1). */
class ForgotPwdClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgotPwdClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserCenterActivity.class);
        // The verify flag makes a logged-in user get the code step too, rather than the account
        // page.
        intent.putExtra("verify", true);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
