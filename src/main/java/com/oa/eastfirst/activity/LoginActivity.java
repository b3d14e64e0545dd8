/*
 * Runs the login screen: a password login form plus sign-in through ShareSDK for Wechat, QQ or
 * another platform. A password login goes readInputs, then validateInput, then doLogin, and
 * LoginResultCallback turns the outcome into toasts. A third-party login starts in
 * showPlatformUser; onComplete posts a message to the handler, which leads to
 * handlePlatformMessage and loadPlatformUser. That fills the shared loginInfo and checks the
 * account, and LoginCheckCallback then either logs in or auto-registers. The activity observes
 * AccountManager to refill the form, and onDestroy saves the remember-password choice when nobody
 * is logged in.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.ConfigHelper;
import com.oa.eastfirst.account.PasswordLoginRequester;
import com.oa.eastfirst.account.SmsCodeRequester;
import com.oa.eastfirst.account.ThirdAccountCheckRequester;
import com.oa.eastfirst.account.ThirdPartyRegisterRequester;
import com.oa.eastfirst.account2.DialogResultHandler;
import com.oa.eastfirst.account2.LoginRequest;
import com.oa.eastfirst.account2.ThirdPartyLoginTask;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.dialog.ShareLoginDialog;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.InputValidator;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 登录界面
 *
 */
@SuppressLint({"ShowToast", "ResourceAsColor", "NewApi"})
public class LoginActivity extends BaseXINActivity implements PlatformActionListener,
        Observer {
    // Remember-password flag, taken from the saved login and passed both to the password login
    // request and to the save in onDestroy.
    boolean remPwd = false;
    LoadingDialog loadingDialog;
    // Shared by the form prefill and the third-party flow: loadSavedLogin keeps it only for
    // platform 1, while loadPlatformUser sets its platform to 3, 4 or 5.
    private LoginInfo loginInfo;
    private TextView tvTitle;
    private ImageView ivBack;
    private String account;
    private String password;
    private EditText etAccount;
    private EditText etPassword;
    private TextView tvForgotPwd;
    private TextView tvRegister;
    private CheckBox cbRemPwd;
    private Button btnLogin;
    LinearLayout llWechat, llQq, llWeibo;
    // Receives the messages posted from the ShareSDK callbacks (what 2, 3 and
    // MSG_THIRDPARTY_LOGIN), so the follow-up work runs through the handler instead of inside the
    // listener.
    private Handler handler = new LoginHandler(this);
    private static final int MSG_THIRDPARTY_LOGIN = 4;

    // Copy of the type code chosen in loadPlatformUser; LoginCheckCallback.notifyError reads it to
    // pick the failure text without touching loginInfo.
    private int platformType;

    // Expects msg.obj to be the Object[] built in onComplete, with the platform name in slot 0;
    // the result map in slot 1 is not read.
    void handlePlatformMessage(Message msg) {
        if (msg != null) {
            Object[] objects = (Object[]) msg.obj;
            String platformName = (String) objects[0];
            loadPlatformUser(platformName);
        }
    }

    // Maps the platform name to a type code: Wechat keeps the initial 4, QQ gives 3 and any other
    // name gives 5. If ShareSDK returns no platform, loginInfo is left alone and no request is
    // sent.
    private void loadPlatformUser(String platformName) {
        int type = 4;
        Platform platform = ShareSDK.getPlatform(platformName);
        String account = "third@" + platformName;
        if (platformName.equals(Wechat.NAME)) {
            platformType = 4;
        } else if (platformName.equals(QQ.NAME)) {
            type = 3;
            platformType = 3;
        } else {
            type = 5;
            platformType = 5;
        }
        if (platform != null) {
            String gender = platform.getDb().getUserGender();
            // Sex defaults to 1; an empty or null gender keeps 1, "m" gives 1, and any other value
            // gives 2.
            int sex = 1;
            if (gender != null && !gender.equals("")) {
                sex = gender.equals("m") ? 1 : 2;
            }
            String uid = platform.getDb().getUserId();
            String icon = platform.getDb().getUserIcon();
            String nickname = platform.getDb().getUserName();
            // Third-party identity is "userId@platformName", so user id 123 on QQ becomes
            // "123@QQ".
            String thirdLoginName = platform.getDb().getUserId() + "@"
                    + platformName;
            // loginInfo may be null here because loadSavedLogin drops saved logins that are not
            // platform 1.
            if (loginInfo == null) {
                loginInfo = new LoginInfo();
            }

            loginInfo.setPlatform(type);
            loginInfo.setNickname(nickname);
            loginInfo.setFigureurl(icon);
            loginInfo.setSex(sex);
            loginInfo.setId(uid);
            loginInfo.setThirdLoginName(thirdLoginName);
            // The type code as a string (for example "3" for QQ) is sent as the second credential,
            // and LoginCheckCallback handles the result.
            loginWithCredentials(thirdLoginName, "" + type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised before any platform is fetched by the click listeners.
        ShareSDK.initSDK(this);
        setContentView(R.layout.mine_login);
        AppContextHolder.init(this);
        // Paired with deleteObserver in onDestroy; update() refills the form when the account
        // state changes.
        AccountManager.getInstance(this).addObserver(this);
        // The saved login is loaded before the views exist, but fillLoginFields and bindListeners
        // must come after initTitleBar and initViews because they use the view fields.
        loadSavedLogin();
        initTitleBar();
        initViews();
        fillLoginFields();
        bindListeners();
    }

    // Keeps the stored login only when it is platform 1 (account and password), so a generated
    // third-party name and password never reach the form.
    private void loadSavedLogin() {
        loginInfo = AccountManager.getInstance(this).getLoginInfo(this);
        if (loginInfo != null && loginInfo.getPlatform() != 1) {
            loginInfo = null;
        }
    }

    private void fillLoginFields() {
        if (loginInfo != null) {
            account = loginInfo.getAccount();
            password = loginInfo.getPassword();
            remPwd = loginInfo.isRemPwd();
            // An account that fails isValidAccount leaves the account field empty, while the
            // password field is still filled.
            if (InputValidator.isValidAccount(account)) {
                etAccount.setText(account);
            } else {
                etAccount.setText("");
            }
            // setSelection throws IndexOutOfBoundsException for a position beyond the text, so the
            // call is guarded.
            try {
                if (etAccount.getText().length() > account.length()) {
                    etAccount.setSelection(account.length());
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            etPassword.setText(password);
            cbRemPwd.setChecked(remPwd);
        }
    }

    private void initTitleBar() {
        tvTitle = (TextView) findViewById(R.id.text_titlebar_title);
        ivBack = (ImageView) findViewById(R.id.imgbtn_titlebar_left);

        tvTitle.setText(getResources().getString(R.string.title_login));
    }

    private void initViews() {
        etAccount = (EditText) findViewById(R.id.edit_accountname);
        etPassword = (EditText) findViewById(R.id.edit_password);
        tvForgotPwd = (TextView) findViewById(R.id.tv_forgpwd);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        cbRemPwd = (CheckBox) findViewById(R.id.cb_rempwd);
        btnLogin = (Button) findViewById(R.id.btn_login);
        llWechat = (LinearLayout) findViewById(R.id.imgWechat);
        llQq = (LinearLayout) findViewById(R.id.imgQQ);
        llWeibo = (LinearLayout) findViewById(R.id.imgWeibo);
        View rootLayout = findViewById(R.id.root_layout);
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        // Sets the root layout height to the screen height from AppContextHolder, which needs
        // AppContextHolder.init from onCreate to have run first.
        params.height = AppContextHolder.getScreenHeight(this);
    }

    private void bindListeners() {
        ivBack.setOnClickListener(new BackClickListener(this));
        tvForgotPwd.setOnClickListener(new ForgotPwdClickListener(this));
        tvRegister.setOnClickListener(new RegisterClickListener(this));
        btnLogin.setOnClickListener(new LoginClickListener(this));
        cbRemPwd.setOnCheckedChangeListener(new RemPwdCheckedListener(this));
        llWechat.setOnClickListener(new WechatClickListener(this));
        llQq.setOnClickListener(new QqClickListener(this));
        llWeibo.setOnClickListener(new WeiboClickListener(this));
    }

    // Registers this activity as the listener, turns on SSO and asks for the user profile; the
    // callbacks below only act when the action code is 8.
    void showPlatformUser(Platform platform) {
        platform.setPlatformActionListener(this);
        platform.SSOSetting(true);
        platform.showUser(null);
    }

    // The account is trimmed but the password is kept exactly as typed, so spaces in it count.
    final void readInputs() {
        account = etAccount.getText().toString().trim();
        password = etPassword.getText().toString();
    }

    @SuppressLint("ShowToast")
    final boolean validateInput() {
        boolean valid = false;
        InputValidator.ValidateResult accountResult = InputValidator.checkAccount(account);
        if (accountResult == InputValidator.ValidateResult.NULL) {
            CustomToast.showToast(
                    this,
                    getString(R.string.please_input_phonenumber_and_pwd),
                    0);
        } else if (accountResult == InputValidator.ValidateResult.ERROR) {
            CustomToast.showToast(this, getString(R.string.phonenumber_or_pwd_error), 0);
        } else {
            InputValidator.ValidateResult passwordResult = InputValidator.checkPassword(password);
            if (passwordResult == InputValidator.ValidateResult.NULL) {
                CustomToast.showToast(
                        this,
                        getString(R.string.please_input_phonenumber_and_pwd),
                        0);
            } else if (passwordResult == InputValidator.ValidateResult.SHORT
                    || passwordResult == InputValidator.ValidateResult.LONG) {
                CustomToast.showToast(this, getString(R.string.phonenumber_or_pwd_error), 0);
            } else if (passwordResult == InputValidator.ValidateResult.ERROR) {
                CustomToast.showToast(this, getString(R.string.phonenumber_or_pwd_error), 0);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private void loginWithCredentials(String account, String password) {
        ThirdAccountCheckRequester requester = new ThirdAccountCheckRequester();
        requester.check(this, account, password, new LoginCheckCallback(this, null));
    }

    // Needs loginInfo filled by loadPlatformUser. Sends the third-party name, platform code,
    // nickname, avatar and sex with two empty strings, and ThirdLoginAutoCallback handles the
    // reply.
    final void autoRegisterThirdParty() {
        ThirdPartyRegisterRequester requester = new ThirdPartyRegisterRequester();
        int platform = loginInfo.getPlatform();
        requester.register(this, loginInfo.getThirdLoginName(), platform, loginInfo
                        .getNickname(), loginInfo.getFigureurl(), loginInfo.getSex(),
                "", "", new ThirdLoginAutoCallback(this, null));
    }

    private void checkAccountAndLogin(LoginInfo loginInfo) {
        // With no stored accid the third-party account is registered at once. Otherwise a
        // LoginRequest is sent with the accid and -1, and ThirdLoginCallback chooses between
        // auto-registering and the bind prompt.
        String accid = AccountManager.getInstance(this).getAccid();

        if (TextUtils.isEmpty(accid)) {
            Log.e("tag", "do自动注册======>");
            autoRegisterThirdParty();
        } else {
            new LoginRequest().requestLogin(this, accid, -1,
                    new ThirdLoginCallback(this, null));
        }
    }

    private void showBindDialog() {
        ShareLoginDialog dialog = new ShareLoginDialog(this);
        dialog.setContent(getString(R.string.account_bind_tips));
        dialog.setLoginText(getString(R.string.popupwindow_font_size_ok));
        dialog.setCancelText(getString(R.string.popupwindow_font_size_cancel));
        // The dialog cannot be dismissed by touching outside it, so the user must choose;
        // BindDialogListener gets the choice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new BindDialogListener(this));
        dialog.show();
    }

    // Links the third-party identity in loginInfo to the accid of the login stored in
    // AccountManager, so getLoginInfo must return a non-null value here.
    final void bindThirdAccount() {
        ThirdPartyLoginTask task = new ThirdPartyLoginTask();
        int platform = loginInfo.getPlatform();
        task.login(this, AccountManager.getInstance(this).getLoginInfo(this).getAccid(), loginInfo.getThirdLoginName(), platform, loginInfo.getNickname(),
                loginInfo.getFigureurl(), loginInfo.getSex(),
                "", "", new BindAccountCallback(this, null), 0);
    }

    final void doLogin() {
        // One loading dialog is created lazily and reused; LoginResultCallback dismisses it on
        // every outcome.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
        }
        loadingDialog.show();
        PasswordLoginRequester requester = new PasswordLoginRequester();
        requester.login(
                this,
                account,
                password,
                remPwd,
                new LoginResultCallback(this));
    }

    private void goBack() {
        LoginActivity.this.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops observing first. Then, if nobody is logged in, the remember flag is stored, the
        // password is blanked when it is not remembered, and the info is saved with code 4.
        AccountManager.getInstance(this).deleteObserver(this);
        if (loginInfo != null
                && !AccountManager.getInstance(this).isLoggedIn()) {
            loginInfo.setRemPwd(remPwd);
            if (!remPwd) {
                loginInfo.setPassword("");
            }
            AccountManager.getInstance(this).updateLoginInfo(this, loginInfo,
                    4);
        }
        // Errors from dismissing the loading dialog during teardown are ignored.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg must be an Integer; states 1 and 5 reload the saved login and refill the fields, and
        // any other state does nothing.
        int state = (Integer) arg;
        if (state == 1 || state == 5) {
            loadSavedLogin();
            fillLoginFields();
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Makes all three platform buttons clickable again and posts message 2 to the handler.
        if (action == 8) {
            llWechat.setClickable(true);
            llQq.setClickable(true);
            llWeibo.setClickable(true);
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        if (action == 8) {
            Message msg = new Message();
            msg.what = MSG_THIRDPARTY_LOGIN;
            // Only the platform name and the result map are forwarded; handlePlatformMessage reads
            // the name.
            msg.obj = new Object[]{platform.getName(), res};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == 8) {
            llWechat.setClickable(true);
            llQq.setClickable(true);
            llWeibo.setClickable(true);
            handler.sendEmptyMessage(3);
        }
        // The stack trace is printed for every action code, not only 8.
        t.printStackTrace();
    }

    // Passes loadingDialog to the parent, and doLogin creates it before building this callback.
    // notifyStart is treated as success: toast, back press, then finish.
    class LoginResultCallback extends DialogResultHandler {

        public LoginResultCallback(Context context) {
            super(context, loadingDialog);
        }

        @Override
        public boolean notifyStart() {
            super.notifyStart();
            loadingDialog.dismiss();
            CustomToast.showToast(LoginActivity.this,
                    getString(R.string.login_success), 0);
            goBack();
            LoginActivity.this.finish();
            return true;
        }

        @Override
        public boolean notifyError(int errorType) {
            loadingDialog.dismiss();
            boolean isHandledByParent = super.notifyError(errorType);
            if (!isHandledByParent) {
                if (errorType == 1) {
                    CustomToast.showToast(
                            LoginActivity.this,
                            LoginActivity.this
                                    .getString(R.string.not_register_to_login),
                            0);
                } else if (errorType == 2) {
                    CustomToast.showToast(
                            LoginActivity.this,
                            LoginActivity.this.getString(R.string.account_exception),
                            0);
                } else if (errorType == 3) {
                    CustomToast.showToast(LoginActivity.this,
                            LoginActivity.this.getString(R.string.pwd_error),
                            0);
                } else if (errorType == 4) {
                    CustomToast.showToast(
                            LoginActivity.this,
                            LoginActivity.this.getString(R.string.account_invalid),
                            0);
                } else if (errorType == 5) {
                    CustomToast.showToast(
                            LoginActivity.this,
                            LoginActivity.this
                                    .getString(R.string.account_temp_invalid),
                            0);
                } else {
                    CustomToast.showToast(
                            LoginActivity.this,
                            LoginActivity.this
                                    .getString(R.string.login_failed_try_again),
                            0);
                }
            }
            return true;
        }

        @Override
        public boolean notifyErrorMessage(int errorType, String message) {
            loadingDialog.dismiss();
            CustomToast.showToast(LoginActivity.this, message, 0);
            return super.notifyErrorMessage(errorType, message);
        }
    }

    // On success it shows a fixed success toast and goes back. When notifyErrorMessage gets an
    // empty message it shows a fixed bind-failure text and falls back to notifyError.
    class BindAccountCallback extends DialogResultHandler {

        public BindAccountCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean notifyStart() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            CustomToast.showToast(LoginActivity.this, "登录成功", 0);
            goBack();
            return super.notifyStart();
        }

        @Override
        public boolean notifyError(int errorType) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return super.notifyError(errorType);
        }

        @Override
        public boolean notifyErrorMessage(int errorType, String message) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (!TextUtils.isEmpty(message)) {
                CustomToast.showToast(LoginActivity.this, message, 0);
                return true;
            } else {
                CustomToast.showToast(LoginActivity.this, "绑定失败", 0);
                return super.notifyError(errorType);
            }
        }
    }

    class ThirdLoginCallback extends DialogResultHandler {

        public ThirdLoginCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean notifySuccess(Object message) {
            Map msg = (Map) message;
            int platform = loginInfo.getPlatform();
            if (msg.containsKey(platform)) {
                autoRegisterThirdParty();
            } else {
                showBindDialog();
                return super.notifyStart();
            }
            return true;
        }

        @Override
        public boolean notifyError(int errorType) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            int platform = loginInfo.getPlatform();
            String msg = "";
            // Failure text by platform: 3 is QQ, 4 Wechat and 5 Sina; any other code shows an
            // empty toast.
            switch (platform) {
                case 3:
                    msg = getString(R.string.qq_login_fail);
                    break;
                case 4:
                    msg = getString(R.string.wechat_login_fail);
                    break;
                case 5:
                    msg = getString(R.string.sina_login_fail);
                    break;
            }
            CustomToast.showToast(LoginActivity.this, msg, 0);
            return super.notifyError(errorType);
        }

    }

    class ThirdLoginAutoCallback extends DialogResultHandler {

        public ThirdLoginAutoCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean notifySuccess(Object message) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            CustomToast.showToast(LoginActivity.this, "登录成功", 0);
            goBack();
            int res = (Integer) message;
            if (res == 1) {
                ConfigHelper helper = new ConfigHelper(LoginActivity.this);
                helper.loadConfig(new AccountCheckCallback(LoginActivity.this, null));
            }
            return true;
        }

        @Override
        public boolean notifyError(int errorType) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return super.notifyError(errorType);
        }

        @Override
        public boolean notifyErrorMessage(int errorType, String message) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // A non-empty server message is shown and counted as handled; an empty one falls back
            // to the per-platform failure text.
            if (!TextUtils.isEmpty(message)) {
                CustomToast.showToast(LoginActivity.this, message, 0);
                return true;
            } else {
                int platform = loginInfo.getPlatform();
                String msg = "";
                switch (platform) {
                    case 3:
                        msg = getString(R.string.qq_login_fail);
                        break;
                    case 4:
                        msg = getString(R.string.wechat_login_fail);
                        break;
                    case 5:
                        msg = getString(R.string.sina_login_fail);
                        break;
                }
                CustomToast.showToast(LoginActivity.this, msg, 0);
                return super.notifyError(errorType);
            }
        }
    }

    class DelayedCallback extends DialogResultHandler {

        public DelayedCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean notifySuccess(Object message) {
            final String accid = (String) message;
            // new Handler() binds to the calling thread's looper, and DelayedLoginTask runs 1000
            // ms later.
            new Handler().postDelayed(new DelayedLoginTask(this), 1000);
            return super.notifySuccess(message);
        }
    }

    class AccountCheckCallback extends DialogResultHandler {

        public AccountCheckCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean notifySuccess(Object message) {
            // message is a Boolean. True requests an SMS code whose reply goes to DelayedCallback;
            // false does nothing beyond the parent.
            if ((Boolean) message) {
                SmsCodeRequester requester = new SmsCodeRequester();
                requester.requestSmsCode(LoginActivity.this, new DelayedCallback(LoginActivity.this,
                        null));
            }
            return super.notifySuccess(message);
        }
    }

    class LoginCheckCallback extends DialogResultHandler {

        public LoginCheckCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean notifySuccess(Object message) {
            // message is an Integer: 1 means the account exists and goes to checkAccountAndLogin,
            // 0 auto-registers, and any other value starts nothing. It returns the parent's
            // notifyStart.
            int res = (Integer) message;
            Log.e("tag", "res======>" + res);
            if (res == 1) {
                checkAccountAndLogin(loginInfo);
            } else if (res == 0) {
                autoRegisterThirdParty();
            }
            return super.notifyStart();
        }

        @Override
        public boolean notifyError(int errorType) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            String msg = "";
            // Uses platformType instead of loginInfo to choose the failure text.
            switch (platformType) {
                case 3:
                    msg = getString(R.string.qq_login_fail);
                    break;
                case 4:
                    msg = getString(R.string.wechat_login_fail);
                    break;
                case 5:
                    msg = getString(R.string.sina_login_fail);
                    break;
            }
            CustomToast.showToast(LoginActivity.this, msg, 0);
            return super.notifyError(errorType);
        }

    }
}
