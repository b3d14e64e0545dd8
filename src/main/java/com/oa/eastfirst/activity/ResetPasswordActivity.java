/*
 * Collects and confirms a new password, either for registration (type 0, the default) or for a
 * reset, using the phone and code from the launching intent. On submit, type 1 sends a reset
 * request and on success returns to LoginActivity. Any other type passes phone, code, password and
 * type on to UserCenterActivity and finishes.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.ResetPasswordRequester;
import com.oa.eastfirst.account2.DialogResultHandler;
import com.miraria.framework.base.BaseActivity;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.InputValidator;

/**
 * 注册/重设密码
 */
public class ResetPasswordActivity extends BaseActivity {

    private TextView tvTitle;
    private ImageView ivBack;
    EditText etPassword;
    EditText etRePassword;
    Button btnSubmit;
    /**
     * type comes from the intent, defaults to 0, and sets the title, the hints, mode and the
     * submit path.
     */
    int type;
    String phone;
    String code;
    String newPassword;
    String rePassword;
    String mode;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_resetpassword);
        AppContextHolder.init(this);
        // readIntent must run before initTitleBar and initInputs, because both branch on type.
        readIntent();
        initTitleBar();
        initInputs();
        bindClicks();
    }

    private void initTitleBar() {
        tvTitle = (TextView) findViewById(R.id.text_titlebar_title);
        ivBack = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        int titleRes = type == 0 ? R.string.title_setpwd : R.string.title_resetpwd;
        tvTitle.setText(titleRes);
    }

    private void readIntent() {
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        type = getIntent().getIntExtra("type", 0);
        // Only 0 gives "reg"; every other value gives "reset", yet submit resets only for exactly
        // 1.
        if (type == 0) {
            mode = "reg";
        } else {
            mode = "reset";
        }
    }

    private void initInputs() {
        etPassword = (EditText) findViewById(R.id.edit_password);
        etRePassword = (EditText) findViewById(R.id.edit_repassword);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        // Only registration replaces the hints; other types keep the layout's hints.
        if (type == 0) {
            etPassword.setHint(getString(R.string.please_input_pwd));
            etRePassword.setHint(getString(R.string.please_confirm_pwd));
        }
    }

    private void bindClicks() {
        ivBack.setOnClickListener(new ResetBackClickListener(this));
        btnSubmit.setOnClickListener(new SubmitClickListener(this));
    }

    final void readPasswords() {
        newPassword = etPassword.getText().toString();
        rePassword = etRePassword.getText().toString();
    }

    /**
     * Both fields are checked, and problems with the new password are reported first. The fields
     * are compared only once both are well formed, so "abc123" and "abc124" give the mismatch
     * toast. Returns true only when both are valid and equal.
     */
    final boolean validatePasswords() {
        boolean valid = false;
        InputValidator.ValidateResult newResult = InputValidator.checkPassword(newPassword);
        InputValidator.ValidateResult reResult = InputValidator.checkPassword(rePassword);
        if (newResult == InputValidator.ValidateResult.NULL) {
            CustomToast.showToast(this, getString(R.string.please_input_pwd), 0);
        } else if (newResult == InputValidator.ValidateResult.SHORT
                || newResult == InputValidator.ValidateResult.LONG) {
            CustomToast.showToast(this, getString(R.string.pwd_format_error), 0);
        } else if (newResult == InputValidator.ValidateResult.ERROR) {
            CustomToast.showToast(this, getString(R.string.pwd_format_error), 0);
        } else if (reResult == InputValidator.ValidateResult.NULL) {
            CustomToast.showToast(this, getString(R.string.please_input_pwd), 0);
        } else if (reResult == InputValidator.ValidateResult.SHORT
                || reResult == InputValidator.ValidateResult.LONG) {
            CustomToast.showToast(this, getString(R.string.pwd_format_error), 0);
        } else if (reResult == InputValidator.ValidateResult.ERROR) {
            CustomToast.showToast(this, getString(R.string.pwd_format_error), 0);
        } else if (!newPassword.equals(rePassword)) {
            CustomToast.showToast(this, getString(R.string.pwd_not_the_same), 0);
        } else {
            valid = true;
        }
        return valid;
    }

    final void submit() {
        // Type 1 resets on the server. Any other type, including an unexpected value, forwards the
        // data to UserCenterActivity and closes this screen.
        if (type == 1) {
            resetPassword();
        } else {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("phone", phone);
            intent.putExtra("code", code);
            intent.putExtra("password", newPassword);
            intent.setClass(ResetPasswordActivity.this, UserCenterActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
    }

    private void resetPassword() {
        // A new loading dialog is created on each call and handed to ResetPasswordCallback through
        // the field. The requester takes phone, new password and code in that order.
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.show();
        ResetPasswordRequester requester = new ResetPasswordRequester();
        requester.resetPassword(this, phone, newPassword, code,
                new ResetPasswordCallback(this));
    }

    private void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, a LoginActivity already in the task is brought forward and
        // the activities above it are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animations are the reverse of the forward transitions.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    class ResetPasswordCallback extends DialogResultHandler {

        public ResetPasswordCallback(Context context) {
            super(context, loadingDialog);
        }

        @Override
        public boolean notifyStart() {
            super.notifyStart();
            loadingDialog.dismiss();
            CustomToast.showToast(ResetPasswordActivity.this,
                    getString(R.string.resetpsd_success), 0);
            goToLogin();
            return true;
        }

        @Override
        public boolean notifyError(int errorType) {
            loadingDialog.dismiss();
            // The parent handles the error first. Otherwise 1 means no account, 2 an account
            // error, and anything else a generic failure. Always reports the error as handled.
            boolean isHandledByParent = super.notifyError(errorType);
            if (!isHandledByParent) {
                if (errorType == 1) {
                    CustomToast.showToast(ResetPasswordActivity.this,
                            getString(R.string.resetpsd_noaccount), 0);
                } else if (errorType == 2) {
                    CustomToast.showToast(ResetPasswordActivity.this,
                            getString(R.string.resetpsd_account_error), 0);
                } else {
                    CustomToast.showToast(ResetPasswordActivity.this,
                            getString(R.string.resetpsd_fail), 0);
                }
            }
            return true;
        }
    }
}
