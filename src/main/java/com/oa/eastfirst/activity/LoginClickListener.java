/*
 * Copies the fields into the activity first, because validateInput and doLogin work on what
 * readInputs stored; an invalid input stops before any login request.
 */
package com.oa.eastfirst.activity;

import android.view.View;

/** The login button: reads and checks the account and password, then logs in. */
class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readInputs();
        if (activity.validateInput()) {
            activity.doLogin();
        }
    }
}
