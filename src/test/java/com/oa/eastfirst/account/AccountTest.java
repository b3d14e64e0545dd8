/*
 * Runs each account flow through the screens a user would open, starting from the user page inside
 * IntegralActivity. The flows are password login, SMS registration, password reset, WeChat login
 * and binding, password change, and logout. Every screen is built from the intent its opener
 * recorded, so each hop between screens is checked along the way. StubServer's replies arrive on
 * the main looper, which waitFor drives. An observer on AccountManager records every notification
 * argument in states, and tests check those values to see which account events fired.
 */
package com.oa.eastfirst.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.guangsu.browser.R;
import com.oa.eastfirst.FavoritesActivity;
import com.oa.eastfirst.FeedbackActivity;
import com.oa.eastfirst.IntegralActivity;
import com.oa.eastfirst.SettingActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.ResetPasswordActivity;
import com.oa.eastfirst.activity.UpdateActivity;
import com.oa.eastfirst.activity.UserCenterActivity;
import com.oa.eastfirst.dialog.ShareLoginDialog;
import com.oa.eastfirst.view.MainUserPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * The account jobs, each run from the screen that opens it against the server stand-in
 * (AccountRoutes; its data holds the phones 13800000000, ...01 and ...02 with password "secret1").
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Every argument AccountManager has passed to its observers, in order. The list is only
     * appended to, so tests check membership or counts.
     */
    private final List<Object> states = new ArrayList<Object>();
    private AccountManager manager;
    private Activity host;
    private MainUserPage page;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // The observer keeps each notification's argument; the Observable itself is ignored.
        manager = AccountManager.getInstance(ctx);
        manager.addObserver((o, arg) -> states.add(arg));
        // the points screen, as MainActivity's fourth button opens it, holds the user page
        host = Robolectric.buildActivity(IntegralActivity.class, new Intent(ctx, IntegralActivity.class)).setup().get();
        page = (MainUserPage) host.findViewById(R.id.user_page);
    }

    /** Runs the main looper (its clock too) until the condition holds; the replies arrive on it. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows 15 seconds, more than the other test classes' 10. The deadline is checked before
        // each sleep, so a condition that never holds fails with "timed out" instead of looping
        // forever.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Waits until the latest toast equals the string resource. An earlier toast with the same text
     * would already satisfy it, which is why requestCode resets toasts first.
     */
    private static void waitForToast(Activity a, int text) throws Exception {
        waitFor(() -> a.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    /**
     * Takes the next activity host started for result, removing it from the shadow's queue, so
     * each call sees a different start.
     */
    private Intent forResult() {
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    /**
     * Takes the next plain start of the given activity, also removing it from the queue.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Searches from the window's decor view, so ids anywhere in the activity's window are found.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Checks that the intent targets the expected screen by class name before building it. A wrong
     * hop then fails here, not later as a cast or missing-view error.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The login screen as the user page's avatar opens it while logged out. */
    private LoginActivity openLogin() {
        // The avatar asks for login with request code 1, which is pinned here.
        click(page, R.id.iv_usr_image);
        ShadowActivity.IntentForResult start = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1, start.requestCode);
        return open(LoginActivity.class, start.intent);
    }

    private LoginActivity logIn(String phone, String password, boolean remember) throws Exception {
        // Fills phone and password, sets the remember box, logs in, and waits for the login screen
        // to finish. The remember setting decides whether the password refills the login screen
        // later, as the modify-password test shows.
        LoginActivity login = openLogin();
        type(login, R.id.edit_accountname, phone);
        type(login, R.id.edit_password, password);
        ((CheckBox) login.findViewById(R.id.cb_rempwd)).setChecked(remember);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        return login;
    }

    private void logOutFromSettings() {
        // Opens settings from the user page as a result request and taps logout. One assertion
        // then checks that settings closed, the manager is offline and STATE_LOGOUT was notified.
        click(page, R.id.rl_setting);
        SettingActivity settings = open(SettingActivity.class, forResult());
        click(settings, R.id.btn_exit_login);
        assertEquals(settings.getString(R.string.exit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing() && !manager.isOnLine() && states.contains(AccountManager.STATE_LOGOUT));
    }

    /** Asks for a code on the code step and reads it off the phone (what the server sent it). */
    private static String requestCode(UserCenterActivity verify, String phone) throws Exception {
        // Toasts are reset so the wait sees this request's sms_code_sent and not an earlier one.
        ShadowToast.reset();
        type(verify, R.id.edit_phone, phone);
        click(verify, R.id.btn_get_code);
        waitForToast(verify, R.string.sms_code_sent);
        // Once the app has asked, StubServer returns the code it sent to this phone as the
        // response body, read as UTF-8.
        try (InputStream in = new URL("http://user.browser.example/__stub/sms?phone=" + phone).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The code step's answer goes to ResetPasswordActivity, which sets the password typed twice. */
    private static ResetPasswordActivity setPassword(UserCenterActivity verify, String code, String password) {
        // Types the code, moves on to ResetPasswordActivity, and submits the same password twice.
        // It does not wait, so each caller waits for the toast or screen its own flow expects.
        type(verify, R.id.edit_code, code);
        click(verify, R.id.btn_next);
        ResetPasswordActivity set = open(ResetPasswordActivity.class, next(verify));
        type(set, R.id.edit_password, password);
        type(set, R.id.edit_repassword, password);
        click(set, R.id.btn_submit);
        return set;
    }

    @Test
    public void passwordLoginIsKeptAndShownAcrossTheApp() throws Exception {
        // A wrong password and then an unknown phone are refused with their own toasts, and nobody
        // is logged in.
        LoginActivity login = openLogin();
        type(login, R.id.edit_accountname, "13800000000");
        type(login, R.id.edit_password, "wrong11");
        click(login, R.id.btn_login);
        waitForToast(login, R.string.pwd_error);
        type(login, R.id.edit_accountname, "13700000000");
        click(login, R.id.btn_login);
        waitForToast(login, R.string.not_register_to_login);
        assertFalse(manager.isLoggedIn());

        // With remember off, the stored login keeps an empty password; the accid given for this
        // phone is 100001.
        logIn("13800000000", "secret1", false);
        assertEquals(ctx.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(manager.isOnLine() && states.contains(AccountManager.MODE_PASSWORD));
        assertEquals("100001", manager.getAccid());
        assertEquals("", manager.getLoginInfo(ctx).getPassword());
        // the gold from the points server and the account's figure follow
        waitFor(() -> states.contains(AccountManager.STATE_BONUS) && states.contains(AccountManager.STATE_AVATAR));
        // The page is refreshed by calling updateLoginState. The nickname then shows on the page
        // and in the user centre, whose modify-password button opens UpdateActivity.
        page.updateLoginState();
        assertEquals("小李", text(page, R.id.tv_login_tip));
        click(page, R.id.iv_usr_image);
        UserCenterActivity center = open(UserCenterActivity.class, forResult());
        assertEquals("小李", text(center, R.id.tv_nickname));
        assertEquals("13800000000", text(center, R.id.tv_account));
        click(center, R.id.btn_modify_pwd);
        assertEquals(UpdateActivity.class.getName(), next(center).getComponent().getClassName());
    }

    @Test
    public void registerWithAnSmsCodeThenResetTheForgottenPassword() throws Exception {
        // Picks a phone from 13910000000 to 13999999998. nextInt(89999999) adds 0 to 89999998 to
        // 10000000, so the number always has eight digits after 139 and the run registers a phone
        // StubServer does not yet know.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        UserCenterActivity verify = open(UserCenterActivity.class, next(login));
        ResetPasswordActivity set = setPassword(verify, requestCode(verify, phone), "secret2");
        // type 0 hands on to the user centre, which registers; the login screen gets the account
        UserCenterActivity register = open(UserCenterActivity.class, next(set));
        waitFor(register::isFinishing);
        assertEquals(ctx.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // The login screen, still open underneath, is filled with the new phone and password.
        assertEquals(phone, text(login, R.id.edit_accountname));
        assertEquals("secret2", text(login, R.id.edit_password));

        // The forgot-password path repeats the code and password steps. The login screen is then
        // started with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
        click(login, R.id.tv_forgpwd);
        verify = open(UserCenterActivity.class, next(login));
        set = setPassword(verify, requestCode(verify, phone), "secret3");
        waitForToast(set, R.string.resetpsd_success);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, open(LoginActivity.class, next(set)).getIntent().getFlags());
        // the login screen remembers the new password; the old one is refused
        assertEquals("secret3", text(login, R.id.edit_password));
        type(login, R.id.edit_password, "secret2");
        click(login, R.id.btn_login);
        waitForToast(login, R.string.pwd_error);
        type(login, R.id.edit_password, "secret3");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(phone, manager.getLoginInfo(ctx).getAccount());
    }

    @Test
    public void weChatLoginRegistersTheUserThenBindsItToAPhoneAccount() throws Exception {
        LoginActivity login = openLogin();
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Whether ShareSDK's local store already holds a WeChat user id decides whether the
        // registration notifications are expected.
        boolean newUser = wechat.getDb().getUserId() == null;
        click(login, R.id.imgWechat);
        waitFor(login::isFinishing);
        // The account is the WeChat user id and the platform name joined by '@', the nickname is
        // WeChat's user name, and the current platform is then 4.
        String weChatUser = wechat.getDb().getUserId() + "@" + Wechat.NAME;
        assertEquals(4, manager.getCurPlatform());
        assertEquals(weChatUser, manager.getLoginInfo(ctx).getAccount());
        assertEquals(wechat.getDb().getUserName(), manager.getLoginInfo(ctx).getNickname());
        if (newUser) {
            // a new account gets the registration message and is logged in again by its accid
            waitFor(() -> Collections.frequency(states, 0) == 2);
        }

        // Logging out, logging in by password as ...02, and logging out again leaves that phone
        // account as the device's last account.
        logOutFromSettings();
        logIn("13800000002", "secret1", false);
        logOutFromSettings();
        // this device's account (the phone's) lacks a WeChat user: the known one is bound to it
        LoginActivity again = openLogin();
        click(again, R.id.imgWechat);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareLoginDialog);
        // The dialog's views are reached through its window's decor view; tv_login confirms the
        // binding. Afterwards the accid is 100003 and the WeChat account is current.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_login);
        waitFor(again::isFinishing);
        assertEquals("100003", manager.getAccid());
        assertEquals(4, manager.getCurPlatform());
        assertEquals(weChatUser, manager.getLoginInfo(ctx).getAccount());
    }

    @Test
    public void modifyPasswordFromTheUserPageAndLogOutFromSettings() throws Exception {
        // Logs in with remember on, so the new password can later refill the login screen.
        logIn("13800000001", "secret1", true);
        page.updateLoginState();
        click(page, R.id.rl_modify_pwd);
        UpdateActivity update = open(UpdateActivity.class, next(host));
        // A wrong old password is refused with old_password_error. The right one finishes the
        // screen and notifies STATE_PASSWORD.
        type(update, R.id.edit_old_password, "wrong11");
        type(update, R.id.edit_password, "newpass1");
        type(update, R.id.edit_repassword, "newpass1");
        click(update, R.id.btn_submit);
        waitForToast(update, R.string.old_password_error);
        type(update, R.id.edit_old_password, "secret1");
        click(update, R.id.btn_submit);
        waitFor(update::isFinishing);
        assertTrue(states.contains(AccountManager.STATE_PASSWORD));

        logOutFromSettings();
        page.updateLoginState();
        assertEquals(ctx.getString(R.string.not_login), text(page, R.id.tv_login_tip));
        // the remembered, new password fills the login screen and logs in
        LoginActivity login = openLogin();
        assertEquals("13800000001", text(login, R.id.edit_accountname));
        assertEquals("newpass1", text(login, R.id.edit_password));
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertTrue(manager.isOnLine());
    }

    @Test
    public void userPageRowsFollowTheLogin() throws Exception {
        // Logged out, the page hides the modify-password row. Favourites and feedback are plain
        // starts, while settings is a result request with code 10.
        assertEquals(ctx.getString(R.string.not_login), text(page, R.id.tv_login_tip));
        assertEquals(View.GONE, page.findViewById(R.id.rl_modify_pwd).getVisibility());
        click(page, R.id.rl_favorite);
        assertEquals(FavoritesActivity.class.getName(), next(host).getComponent().getClassName());
        click(page, R.id.rl_feedback);
        assertEquals(FeedbackActivity.class.getName(), next(host).getComponent().getClassName());
        click(page, R.id.rl_setting);
        assertEquals(10, shadowOf(host).getNextStartedActivityForResult().requestCode);

        // After login, the modify-password row shows and tv_usr_tip is hidden.
        logIn("13800000000", "secret1", false);
        page.updateLoginState();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_modify_pwd).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_usr_tip).getVisibility());
    }

    @Test
    public void inputIsCheckedBeforeAnythingIsSent() {
        LoginActivity login = openLogin();
        // Each case is phone, password and expected toast. An empty field gives the input prompt;
        // a five-digit phone or a three-character password gives the format error. Toasts are read
        // straight after the click, with no waiting, so these checks come before any request.
        Object[][] cases = {{"", "secret1", R.string.please_input_phonenumber_and_pwd},
                {"12345", "secret1", R.string.phonenumber_or_pwd_error}, {"13800000000", "abc", R.string.phonenumber_or_pwd_error},
                {"13800000000", "", R.string.please_input_phonenumber_and_pwd}};
        for (Object[] c : cases) {
            type(login, R.id.edit_accountname, (String) c[0]);
            type(login, R.id.edit_password, (String) c[1]);
            click(login, R.id.btn_login);
            assertEquals(login.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
        }
        click(login, R.id.tv_forgpwd);
        UserCenterActivity verify = open(UserCenterActivity.class, next(login));
        // A three-digit phone is refused before the code step. An eleven-digit phone with no code
        // gives please_input_sms_code.
        type(verify, R.id.edit_phone, "139");
        click(verify, R.id.btn_next);
        assertEquals(verify.getString(R.string.please_input_phonenumber), ShadowToast.getTextOfLatestToast());
        type(verify, R.id.edit_phone, "13900000000");
        click(verify, R.id.btn_next);
        assertEquals(verify.getString(R.string.please_input_sms_code), ShadowToast.getTextOfLatestToast());
        // setPassword reaches the password step with a code the server never sent. A
        // three-character password gives pwd_format_error, and two different seven-character
        // passwords give pwd_not_the_same, leaving the screen open.
        ResetPasswordActivity set = setPassword(verify, "123456", "abc");
        assertEquals(set.getString(R.string.pwd_format_error), ShadowToast.getTextOfLatestToast());
        type(set, R.id.edit_repassword, "abcdefg");
        type(set, R.id.edit_password, "abcdefh");
        click(set, R.id.btn_submit);
        assertEquals(set.getString(R.string.pwd_not_the_same), ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
    }

    @Test
    public void serverRefusalsShowTheirMessages() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        UserCenterActivity verify = open(UserCenterActivity.class, next(login));
        // Asking for a registration code for an already registered phone gives
        // phone_already_registered.
        type(verify, R.id.edit_phone, "13800000000");
        click(verify, R.id.btn_get_code);
        waitForToast(verify, R.string.phone_already_registered);
        // a code the server never sent is refused on registering and on resetting
        type(verify, R.id.edit_phone, "13700000001");
        // The password step hands on to the registering user centre, where the unsent code fails
        // with sms_code_error.
        UserCenterActivity register = open(UserCenterActivity.class, next(setPassword(verify, "123456", "secret9")));
        waitForToast(register, R.string.sms_code_error);
        click(login, R.id.tv_forgpwd);
        verify = open(UserCenterActivity.class, next(login));
        // A reset code for an unknown phone gives resetpsd_noaccount. A known phone with an unsent
        // code fails the reset, and nothing is ever logged in.
        type(verify, R.id.edit_phone, "13700000000");
        click(verify, R.id.btn_get_code);
        waitForToast(verify, R.string.resetpsd_noaccount);
        type(verify, R.id.edit_phone, "13800000000");
        ResetPasswordActivity reset = setPassword(verify, "123456", "secret9");
        waitForToast(reset, R.string.resetpsd_fail);
        assertFalse(manager.isLoggedIn());
    }
}
