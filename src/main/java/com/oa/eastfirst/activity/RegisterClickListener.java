/*
 * Opens UserCenterActivity at its phone and SMS code step, marked type 0, which picks the register
 * title and code request.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;

/** The login screen's register link: the phone and SMS code step of UserCenterActivity (type 0). */
class RegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserCenterActivity.class);
        // The verify flag makes the code step show even when an account is already logged in.
        intent.putExtra("verify", true);
        intent.putExtra("type", 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
