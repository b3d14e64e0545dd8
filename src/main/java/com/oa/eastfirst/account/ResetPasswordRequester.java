/*
 * Builds the POST for each of three password operations and sends it through one KeyedPostRequest,
 * with a PasswordHandler that reads the reply. Each public method hashes the passwords for the
 * wire but hands the plain new password and the phone to send, because the handler needs them to
 * update the stored login. The handler also keeps the endpoint URL: both the error routing and the
 * way the stored login is updated depend on which operation was called.
 */
package com.oa.eastfirst.account;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.account2.KeyedPostRequest;
import com.oa.eastfirst.account2.SessionRetryHandler;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.UserUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the password of a phone account: a forgotten one with the SMS code (resetPassword), a new
 * account's (register) and the logged-in user's (updatePassword). Passwords are sent as their
 * MD5. Success is notifyStart; the remembered password of the phone login follows the new one.
 */
public class ResetPasswordRequester {

    /** Errors: 1 no such account, 2 account error, others (a wrong code...) their stat. */
    public void resetPassword(Context context, String phone, String newPassword, String code,
                              ReviewListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("loginname", phone));
        // Only the hash goes to the server; the plain newPassword travels on to the handler
        // separately.
        params.add(new BasicNameValuePair("password", AccountManager.encryptPassword(newPassword)));
        params.add(new BasicNameValuePair("code", code));
        send(context, UserUrls.resetPwdUrl, params, phone, newPassword, listener);
    }

    /**
     * Registers the phone; the login screen is then filled with it. Errors: 1 already
     * registered, 2 wrong code, others with the server's msg.
     */
    public void register(Context context, String phone, String password, String code,
                         ReviewListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("loginname", phone));
        params.add(new BasicNameValuePair("password", AccountManager.encryptPassword(password)));
        params.add(new BasicNameValuePair("code", code));
        send(context, UserUrls.regUrl, params, phone, password, listener);
    }

    /** Errors: 1 wrong old password, others with the server's msg. */
    public void updatePassword(Context context, String oldPassword, String newPassword,
                               ReviewListener listener) {
        AccountManager manager = AccountManager.getInstance(context);
        LoginInfo login = manager.getLoginInfo(context);
        // With no stored login the phone is "", so the request carries an empty loginname and
        // storePassword finds no stored login to update.
        String phone = login == null ? "" : login.getAccount();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accid", manager.getAccid()));
        params.add(new BasicNameValuePair("loginname", phone));
        params.add(new BasicNameValuePair("oldpassword", AccountManager.encryptPassword(oldPassword)));
        params.add(new BasicNameValuePair("password", AccountManager.encryptPassword(newPassword)));
        send(context, UserUrls.updatePwdUrl, params, phone, newPassword, listener);
    }

    /**
     * The URL, the phone and the plain password are kept in the handler, because parse and
     * storePassword choose their branch by the endpoint that was called.
     */
    private void send(Context context, String url, List<NameValuePair> params, String phone,
                      String password, ReviewListener listener) {
        KeyedPostRequest request = new KeyedPostRequest(context, url, params);
        request.execute(new PasswordHandler(context, request, listener, url, phone, password));
    }

    /**
     * Reads the reply to one password request; the request object is passed to the superclass
     * together with the listener.
     */
    class PasswordHandler extends SessionRetryHandler {
        final String url;
        final String phone;
        final String password;

        PasswordHandler(Context context, KeyedPostRequest request, ReviewListener listener,
                        String url, String phone, String password) {
            super(context, request, listener);
            this.url = url;
            this.phone = phone;
            this.password = password;
        }

        @Override
        public void parse(JSONObject object) throws JSONException {
            // getInt throws JSONException when "stat" is missing or not a number, so such a reply
            // never reaches the listener from here.
            int stat = object.getInt("stat");
            if (stat == 0) {
                // The stored login is updated before notifyStart, so a listener that reads the
                // login info sees the new password.
                storePassword();
                notifyStart();
            } else if (stat == 1 || stat == 2 || url.equals(UserUrls.resetPwdUrl)) {
                // A reset reports every non-zero stat as a bare code: for example stat 3 gives
                // notifyError(3) on a reset but notifyErrorMessage(3, msg) on register or update.
                notifyError(stat);
            } else {
                notifyErrorMessage(stat, object.optString("msg"));
            }
        }

        private void storePassword() {
            AccountManager manager = AccountManager.getInstance(context);
            // A registration always replaces the stored login with the new phone account, whatever
            // was stored before.
            if (url.equals(UserUrls.regUrl)) {
                // The new account is put on the login screen, password remembered.
                LoginInfo info = new LoginInfo("", phone, phone, password, true, 0, "", "", "",
                        "", 1, "", "");
                manager.updateLoginInfo(context, info, AccountManager.MODE_PASSWORD);
                return;
            }
            LoginInfo info = manager.getLoginInfo(context);
            // A reset or an update touches the stored login only when it is a platform-1 login for
            // this same phone; any other stored account is left unchanged.
            if (info != null && info.getPlatform() == 1 && TextUtils.equals(info.getAccount(), phone)) {
                // The plain password is written only when the login remembers its password;
                // otherwise just the mode below is recorded.
                if (info.isRemPwd()) {
                    info.setPassword(password);
                }
                // An update is stored with STATE_PASSWORD, while a reset (the only other URL
                // reaching this line) is stored with MODE_PASSWORD.
                manager.updateLoginInfo(context, info, url.equals(UserUrls.updatePwdUrl)
                        ? AccountManager.STATE_PASSWORD : AccountManager.MODE_PASSWORD);
            }
        }
    }
}
