/*
 * Checks the three password fields locally, then sends the change through ResetPasswordRequester
 * while a loading dialog shows. The inner UpdateCallback shares that dialog field: each outcome
 * dismisses it and shows a toast, and success also closes the screen. onDestroy dismisses a dialog
 * that is still showing if the screen goes away before an answer arrives.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.miraria.framework.base.BaseActivity;
import com.oa.eastfirst.account.ResetPasswordRequester;
import com.oa.eastfirst.account2.DialogResultHandler;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.util.InputValidator;

/** Changes the logged-in phone account's password: the current one, then the new one twice. */
public class UpdateActivity extends BaseActivity {

    EditText etOldPassword;
    EditText etPassword;
    EditText etRePassword;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ((TextView) findViewById(R.id.text_titlebar_title)).setText(R.string.modify_password);
        findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(new BackClickListener(this));
        etOldPassword = (EditText) findViewById(R.id.edit_old_password);
        etPassword = (EditText) findViewById(R.id.edit_password);
        etRePassword = (EditText) findViewById(R.id.edit_repassword);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** The same rules as setting a password; the first failure is the only toast. */
    final void submit() {
        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etPassword.getText().toString();
        String rePassword = etRePassword.getText().toString();
        // An empty old or new password stops here first. An empty confirmation is not tested on
        // its own; it fails the equality test below, so a new password that passes the format
        // check with a blank confirmation gets the mismatch toast.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            CustomToast.showToast(this, getString(R.string.please_input_pwd), 0);
        } else if (InputValidator.checkPassword(newPassword) != InputValidator.ValidateResult.OK) {
            CustomToast.showToast(this, getString(R.string.pwd_format_error), 0);
        } else if (!newPassword.equals(rePassword)) {
            CustomToast.showToast(this, getString(R.string.pwd_not_the_same), 0);
        } else {
            // The dialog must exist before UpdateCallback is built, because the callback's
            // constructor hands the current loadingDialog to DialogResultHandler; a new dialog is
            // made on each submit.
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.show();
            new ResetPasswordRequester().updatePassword(this, oldPassword, newPassword,
                    new UpdateCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    class UpdateCallback extends DialogResultHandler {

        UpdateCallback(Context context) {
            super(context, loadingDialog);
        }

        @Override
        public boolean notifyStart() {
            loadingDialog.dismiss();
            CustomToast.showToast(UpdateActivity.this, getString(R.string.resetpsd_success), 0);
            finish();
            return true;
        }

        @Override
        public boolean notifyError(int code) {
            loadingDialog.dismiss();
            // The base handler gets the first chance at the code. Only codes it leaves unhandled
            // reach the local mapping, where 1 means the old password was wrong and any other code
            // means a general failure.
            if (super.notifyError(code)) {
                return true;
            }
            CustomToast.showToast(UpdateActivity.this, getString(code == 1
                    ? R.string.old_password_error : R.string.resetpsd_fail), 0);
            return true;
        }

        @Override
        public boolean notifyErrorMessage(int code, String message) {
            loadingDialog.dismiss();
            // A null or empty server message falls back to the general failure text.
            CustomToast.showToast(UpdateActivity.this,
                    TextUtils.isEmpty(message) ? getString(R.string.resetpsd_fail) : message, 0);
            return true;
        }
    }
}
