/*
 * Reads both password fields into the activity before validating, because validatePasswords and
 * submit use the stored values; a failed check sends nothing.
 */
package com.oa.eastfirst.activity;

import android.view.View;

/** Submits the new password once both fields pass the checks. */
class SubmitClickListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    SubmitClickListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readPasswords();
        if (activity.validatePasswords()) {
            activity.submit();
        }
    }
}
