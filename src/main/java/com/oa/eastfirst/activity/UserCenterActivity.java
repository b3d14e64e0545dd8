/*
 * Picks one of two layouts from the starting intent and drives the sign-up and reset flow across
 * screens. The verify step checks the phone, requests an SMS code and hands phone, code and type
 * to ResetPasswordActivity, closing itself. A later start that carries the password runs the
 * registration behind a loading dialog. type travels with every step: it picks the title, goes
 * with the code request and is passed on. The inner callbacks turn server answers into toasts, and
 * RegisterCallback closes the screen on success.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.miraria.framework.base.BaseActivity;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.ResetPasswordRequester;
import com.oa.eastfirst.account.SmsCodeRequester;
import com.oa.eastfirst.account2.DialogResultHandler;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.util.InputValidator;

/**
 * The user centre. Started three ways:
 * - from ResetPasswordActivity with "phone", "code" and "password" (type 0): registers the phone;
 * - with "verify" (from the login screen's register and forgot-password links, "type" 0 or 1):
 *   the phone and SMS code step, which goes on to ResetPasswordActivity;
 * - otherwise (the user page's avatar, "type" 1, logged in): the account's nickname, avatar and
 *   login name, with the change-password entry for a phone login.
 */
public class UserCenterActivity extends BaseActivity {

    int type;
    String phone;
    String code;
    LoadingDialog loadingDialog;
    private TextView tvTitle;
    private View userInfoView;
    private View verifyView;
    EditText etPhone;
    EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        tvTitle = (TextView) findViewById(R.id.text_titlebar_title);
        findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(new BackClickListener(this));
        userInfoView = findViewById(R.id.ll_user_info);
        verifyView = findViewById(R.id.ll_verify);
        etPhone = (EditText) findViewById(R.id.edit_phone);
        etCode = (EditText) findViewById(R.id.edit_code);
        Intent intent = getIntent();
        // A missing type reads as 0, so an unmarked start counts as registration in the verify
        // step.
        type = intent.getIntExtra("type", 0);
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        String password = intent.getStringExtra("password");
        // The password extra wins over everything else: registration starts at once with the
        // verify layout behind the dialog, and the phone and code come from the same intent.
        if (password != null) {
            showVerify();
            register(password);
        } else if (!intent.getBooleanExtra("verify", false)
                && AccountManager.getInstance(this).isLoggedIn()) {
            // The account page needs both no verify flag and a logged-in account; a logged-out
            // user who taps the avatar gets the code step, titled by type.
            showUserInfo();
        } else {
            showVerify();
        }
    }

    private void showUserInfo() {
        tvTitle.setText(R.string.title_user_center);
        userInfoView.setVisibility(View.VISIBLE);
        verifyView.setVisibility(View.GONE);
        AccountManager manager = AccountManager.getInstance(this);
        // A null login info leaves the nickname and account empty and hides the change-password
        // button.
        LoginInfo info = manager.getLoginInfo(this);
        ((ImageView) findViewById(R.id.iv_avatar)).setImageBitmap(manager.getAvatar(this));
        ((TextView) findViewById(R.id.tv_nickname)).setText(info == null ? "" : info.getNickname());
        ((TextView) findViewById(R.id.tv_account)).setText(info == null ? "" : info.getAccount());
        Button modify = (Button) findViewById(R.id.btn_modify_pwd);
        // Only a phone login has a password of its own.
        modify.setVisibility(info != null && info.getPlatform() == 1 ? View.VISIBLE : View.GONE);
        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserCenterActivity.this, UpdateActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    private void showVerify() {
        tvTitle.setText(type == 1 ? R.string.title_resetpwd : R.string.title_register);
        userInfoView.setVisibility(View.GONE);
        verifyView.setVisibility(View.VISIBLE);
        // phone comes only from the intent here; the login links pass none, so the field starts
        // empty.
        if (phone != null) {
            etPhone.setText(phone);
        }
        findViewById(R.id.btn_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /** The number must be a mobile number (the same check as the login's account). */
    final boolean readPhone() {
        // The trimmed number is stored in the field before the check, so requestCode and next both
        // use this value.
        phone = etPhone.getText().toString().trim();
        if (InputValidator.checkAccount(phone) != InputValidator.ValidateResult.OK) {
            CustomToast.showToast(this, getString(R.string.please_input_phonenumber), 0);
            return false;
        }
        return true;
    }

    final void requestCode() {
        if (readPhone()) {
            // The request carries type; CodeCallback is built with no dialog, so nothing shows
            // while the code is requested.
            new SmsCodeRequester().requestSmsCode(this, phone, type, new CodeCallback(this));
        }
    }

    /** Phone and code go on to ResetPasswordActivity, which sets the password. */
    final void next() {
        if (!readPhone()) {
            return;
        }
        // Only emptiness is checked here; a wrong code shows up later, for example as
        // RegisterCallback's code 2 during registration.
        code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            CustomToast.showToast(this, getString(R.string.please_input_sms_code), 0);
            return;
        }
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // This screen finishes as it hands over, so back from ResetPasswordActivity skips this
        // step.
        finish();
    }

    private void register(String password) {
        // The dialog is created before RegisterCallback, whose constructor passes the current
        // loadingDialog field to DialogResultHandler; in the reverse order it would pass null.
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.show();
        new ResetPasswordRequester().register(this, phone, password, code,
                new RegisterCallback(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a registration dialog that is still showing when the screen goes away before
        // the answer.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    class CodeCallback extends DialogResultHandler {

        CodeCallback(Context context) {
            super(context, null);
        }

        @Override
        public boolean notifySuccess(Object data) {
            // A sent code is confirmed with a toast only; nothing else on the screen changes.
            CustomToast.showToast(UserCenterActivity.this, getString(R.string.sms_code_sent), 0);
            return true;
        }

        @Override
        public boolean notifyError(int code) {
            // Codes the base handler leaves unhandled map as follows: 1 is already registered, 2
            // is no such account, and anything else is a data error.
            if (super.notifyError(code)) {
                return true;
            }
            int text = code == 1 ? R.string.phone_already_registered
                    : code == 2 ? R.string.resetpsd_noaccount : R.string.data_exception;
            CustomToast.showToast(UserCenterActivity.this, getString(text), 0);
            return true;
        }

        @Override
        public boolean notifyErrorMessage(int code, String message) {
            // The server's message is shown as it came, with no fallback for an empty one.
            CustomToast.showToast(UserCenterActivity.this, message, 0);
            return true;
        }
    }

    /** Success: the login screen below now holds the new account. Failure: back to the code step. */
    class RegisterCallback extends DialogResultHandler {

        RegisterCallback(Context context) {
            super(context, loadingDialog);
        }

        @Override
        public boolean notifyStart() {
            loadingDialog.dismiss();
            CustomToast.showToast(UserCenterActivity.this, getString(R.string.register_success), 0);
            finish();
            return true;
        }

        @Override
        public boolean notifyError(int code) {
            loadingDialog.dismiss();
            if (super.notifyError(code)) {
                return true;
            }
            // Unhandled codes: 1 is phone already registered, 2 is a wrong SMS code, anything else
            // a general failure; the verify layout stays visible.
            int text = code == 1 ? R.string.phone_already_registered
                    : code == 2 ? R.string.sms_code_error : R.string.register_fail;
            CustomToast.showToast(UserCenterActivity.this, getString(text), 0);
            return true;
        }

        @Override
        public boolean notifyErrorMessage(int code, String message) {
            loadingDialog.dismiss();
            CustomToast.showToast(UserCenterActivity.this,
                    TextUtils.isEmpty(message) ? getString(R.string.register_fail) : message, 0);
            return true;
        }
    }
}
