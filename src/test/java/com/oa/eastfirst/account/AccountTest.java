package com.oa.eastfirst.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.account2.KeyedPostRequest;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.ResetPasswordActivity;
import com.oa.eastfirst.activity.UpdateActivity;
import com.oa.eastfirst.activity.UserCenterActivity;
import com.cyralin.framework.util.ObjectStore;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.view.MainUserPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The account jobs. The server's answers are fed to the requesters' own parsers (the user server's
 * routes are not in the server stand-in yet); everything after the answer is the app's code.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Recorder listener = new Recorder();
    private final List<Object> states = new ArrayList<Object>();

    /** What a request reported, as "method:value". */
    static class Recorder implements ReviewListener {
        final List<String> calls = new ArrayList<String>();
        public boolean notifyStart() { calls.add("start"); return true; }
        public boolean notifySuccess(Object data) { calls.add("success:" + data); return true; }
        public boolean onEmptyData() { calls.add("empty"); return true; }
        public boolean notifyError(int code) { calls.add("error:" + code); return true; }
        public boolean onErrorMessage(String message) { calls.add("text:" + message); return true; }
        public boolean notifyErrorMessage(int code, String message) { calls.add("error:" + code + ":" + message); return true; }
        public boolean onNoNetwork() { calls.add("nonet"); return true; }
        public boolean notifyFailure() { calls.add("failure"); return true; }
    }

    @Before
    public void setUp() {
        PrefUtil.putString(ctx, "api_key", "test-key");
        AccountManager.getInstance(ctx).addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                states.add(arg);
            }
        });
    }

    private KeyedPostRequest request() {
        return new KeyedPostRequest(ctx, "http://user.browser.example/", null);
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    private static final String ACCOUNT_REPLY = "{\"stat\":0,\"msg\":\"ok\",\"data\":[{\"accid\":\"A1\","
            + "\"usertype\":1,\"loginname\":\"13800000000\",\"binddate\":\"\",\"nickname\":\"Lee\","
            + "\"sex\":1,\"email\":\"\",\"figureurl\":\"\"}]}";

    private void passwordLogin(String reply, boolean remPwd) throws Exception {
        new PasswordLoginRequester().new PasswordLoginHandler(ctx, request(), listener,
                "13800000000", "secret1", remPwd).parse(json(reply));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginChecksTheInputBeforeSending() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = (EditText) activity.findViewById(R.id.edit_accountname);
        EditText password = (EditText) activity.findViewById(R.id.edit_password);
        activity.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.please_input_phonenumber_and_pwd), toast());
        account.setText("12345");
        password.setText("secret1");
        activity.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.phonenumber_or_pwd_error), toast());
        account.setText("13800000000");
        password.setText("abc");
        activity.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.phonenumber_or_pwd_error), toast());
    }

    @Test
    public void loginErrorCodesReachTheListenerAndSaveNothing() throws Exception {
        passwordLogin("{\"stat\":1,\"msg\":\"\"}", true);
        passwordLogin("{\"stat\":3,\"msg\":\"\"}", true);
        passwordLogin("{\"stat\":9,\"msg\":\"busy\"}", true);
        assertEquals("[error:1, error:3, error:9:busy]", listener.calls.toString());
        assertFalse(AccountManager.getInstance(ctx).isLoggedIn());
        assertNull(AccountManager.getInstance(ctx).getLoginInfo(ctx));
    }

    @Test
    public void loginKeepsTheAccountAndTellsTheObservers() throws Exception {
        passwordLogin(ACCOUNT_REPLY, false);
        AccountManager manager = AccountManager.getInstance(ctx);
        assertEquals("[start]", listener.calls.toString());
        assertTrue(manager.isLoggedIn() && manager.isOnLine() && manager.hasAccount());
        assertEquals("A1", manager.getAccid());
        assertEquals("Lee", manager.getUserInfo(ctx).getNickname());
        assertTrue(states.contains(AccountManager.MODE_PASSWORD));
        // kept in the preferences across starts
        assertEquals("A1", ((AccountInfo) ObjectStore.read(ctx, "account", "account_info")).getAccid());
        // not remembered: no password stored
        assertEquals("", manager.getLoginInfo(ctx).getPassword());
    }

    @Test
    public void rememberedPasswordFillsTheLoginScreenAfterLogout() throws Exception {
        passwordLogin(ACCOUNT_REPLY, true);
        AccountManager.getInstance(ctx).logout(ctx);
        assertFalse(AccountManager.getInstance(ctx).isLoggedIn());
        assertTrue(states.contains(AccountManager.STATE_LOGOUT));
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        assertEquals("13800000000", ((EditText) activity.findViewById(R.id.edit_accountname)).getText().toString());
        assertEquals("secret1", ((EditText) activity.findViewById(R.id.edit_password)).getText().toString());
        CheckBox remember = (CheckBox) activity.findViewById(R.id.cb_rempwd);
        assertTrue(remember.isChecked());
        // unchecking it forgets the password when the screen closes
        remember.setChecked(false);
        controller.pause().stop().destroy();
        assertEquals("", AccountManager.getInstance(ctx).getLoginInfo(ctx).getPassword());
    }

    @Test
    public void registerGoesThroughTheCodeStepToAFilledLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent verify = shadowOf(login).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), verify.getComponent().getClassName());
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, verify).setup().get();
        assertEquals(View.VISIBLE, center.findViewById(R.id.ll_verify).getVisibility());
        ((EditText) center.findViewById(R.id.edit_phone)).setText("13900000000");
        ((EditText) center.findViewById(R.id.edit_code)).setText("1234");
        center.findViewById(R.id.btn_next).performClick();
        Intent setPwd = shadowOf(center).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), setPwd.getComponent().getClassName());
        assertEquals("13900000000", setPwd.getStringExtra("phone"));
        assertEquals("1234", setPwd.getStringExtra("code"));
        assertEquals(0, setPwd.getIntExtra("type", -1));
        // the server accepts the registration: the login screen gets the new account (state 1)
        new ResetPasswordRequester().new PasswordHandler(ctx, request(), listener,
                com.oa.eastfirst.util.UserUrls.regUrl, "13900000000", "secret2")
                .parse(json("{\"stat\":0,\"msg\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start]", listener.calls.toString());
        assertEquals("13900000000", ((EditText) login.findViewById(R.id.edit_accountname)).getText().toString());
        assertEquals("secret2", ((EditText) login.findViewById(R.id.edit_password)).getText().toString());
    }

    @Test
    public void forgotPasswordAsksForTheCodeThenResets() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgpwd).performClick();
        Intent verify = shadowOf(login).getNextStartedActivity();
        assertEquals(1, verify.getIntExtra("type", -1));
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, verify).setup().get();
        ((EditText) center.findViewById(R.id.edit_phone)).setText("139");
        center.findViewById(R.id.btn_next).performClick();
        assertEquals(center.getString(R.string.please_input_phonenumber), toast());
        new ResetPasswordRequester().new PasswordHandler(ctx, request(), listener,
                com.oa.eastfirst.util.UserUrls.resetPwdUrl, "13900000000", "secret3")
                .parse(json("{\"stat\":1,\"msg\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error:1]", listener.calls.toString());
    }

    @Test
    public void thirdPartyCheckAndAutoRegisterLogIn() throws Exception {
        new ThirdAccountCheckRequester().new CheckHandler(ctx, request(), listener)
                .parse(json("{\"stat\":0,\"accid\":\"\"}"));
        new ThirdPartyRegisterRequester().new RegisterHandler(ctx, request(), listener, 4)
                .parse(json("{\"stat\":0,\"isnew\":1,\"data\":[{\"accid\":\"W1\",\"usertype\":4,"
                        + "\"loginname\":\"u1@Wechat\",\"nickname\":\"Wei\",\"figureurl\":\"\"}]}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success:0, success:1]", listener.calls.toString());
        AccountManager manager = AccountManager.getInstance(ctx);
        assertTrue(manager.isLoggedIn());
        assertEquals(4, manager.getCurPlatform());
        assertEquals("Wei", manager.getLoginInfo(ctx).getNickname());
        LoginInfo info = new LoginInfo();
        info.setPlatform(4);
        info.setId("u1");
        assertEquals("u1@Wechat", info.getThirdLoginName());
    }

    @Test
    public void modifyPasswordKeepsTheRememberedOneAndLogoutKeepsTheLogin() throws Exception {
        passwordLogin(ACCOUNT_REPLY, true);
        listener.calls.clear();
        new ResetPasswordRequester().new PasswordHandler(ctx, request(), listener,
                com.oa.eastfirst.util.UserUrls.updatePwdUrl, "13800000000", "newpass1")
                .parse(json("{\"stat\":0,\"msg\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start]", listener.calls.toString());
        assertEquals("newpass1", AccountManager.getInstance(ctx).getLoginInfo(ctx).getPassword());
        assertTrue(states.contains(AccountManager.STATE_PASSWORD));
        AccountManager.getInstance(ctx).logout(ctx);
        assertFalse(AccountManager.getInstance(ctx).isOnLine());
        assertEquals("13800000000", AccountManager.getInstance(ctx).getLoginInfo(ctx).getAccount());
    }

    @Test
    public void userPageShowsTheAccountAndItsRows() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainUserPage page = new MainUserPage(host);
        page.updateLoginState();
        assertEquals(host.getString(R.string.not_login), ((TextView) page.findViewById(R.id.tv_login_tip)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.rl_modify_pwd).getVisibility());
        passwordLogin(ACCOUNT_REPLY, false);
        page.updateLoginState();
        assertEquals("Lee", ((TextView) page.findViewById(R.id.tv_login_tip)).getText().toString());
        page.findViewById(R.id.rl_modify_pwd).performClick();
        assertEquals(UpdateActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.iv_usr_image).performClick();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

}
