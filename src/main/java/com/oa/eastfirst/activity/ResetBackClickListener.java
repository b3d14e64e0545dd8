/*
 * Passes ResetPasswordActivity to BackClickListener and adds nothing of its own.
 */
package com.oa.eastfirst.activity;

/** ResetPasswordActivity's back arrow. */
class ResetBackClickListener extends BackClickListener {

    ResetBackClickListener(ResetPasswordActivity activity) {
        super(activity);
    }
}
