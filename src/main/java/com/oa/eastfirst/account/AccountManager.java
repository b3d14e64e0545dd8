/*
 * Keeps one AccountInfo per application context, read from ObjectStore when the manager is built
 * and written back by persist() after every change. Each mutator changes the account under the
 * object's lock and persists it, then calls notifyState outside the lock, which hands the Integer
 * code to observers on the main thread. saveAccount also starts loadAvatar, whose download thread
 * writes avatar.png and posts STATE_AVATAR when it is done. getLoginInfo returns the stored
 * LoginInfo objects themselves, so a caller can change one and hand it back through
 * updateLoginInfo.
 */
package com.oa.eastfirst.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyralin.framework.util.ObjectStore;
import com.guangsu.browser.R;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * The user's account: its logins (the phone account and the bound third-party platforms), whether
 * the user is logged in, and the avatar. It is kept in preferences across starts. Observers get an
 * Integer on every change: the login mode given to saveAccount (0 login by accid, 1 phone login or
 * registration, 5 binding), STATE_LOGOUT, the state given to updateLoginInfo (4 for the login
 * screen's fields, STATE_PASSWORD for a changed password, STATE_BONUS for new gold) or STATE_AVATAR.
 */
public class AccountManager extends Observable {

    /**
     * Codes handed to observers; MODE_PASSWORD is also the loginMode that the password login
     * passes to saveAccount.
     */
    public static final int MODE_PASSWORD = 1;
    public static final int STATE_LOGOUT = 2;
    public static final int STATE_PASSWORD = 3;
    public static final int STATE_AVATAR = 6;
    public static final int STATE_BONUS = 7;

    /**
     * FILE goes to ObjectStore together with KEY_ACCOUNT, and it also names the SharedPreferences
     * file where KEY_AVATAR_URL records which url avatar.png came from.
     */
    private static final String FILE = "account";
    private static final String KEY_ACCOUNT = "account_info";
    private static final String KEY_AVATAR_URL = "avatar_url";

    private static AccountManager instance;

    private final Context context;
    /**
     * Moves observer notifications from worker threads, such as the avatar download, onto the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until something is stored, and every reader checks for that; it is read and replaced
     * under this object's lock.
     */
    private AccountInfo account;

    private AccountManager(Context context) {
        this.context = context;
        account = (AccountInfo) ObjectStore.read(context, FILE, KEY_ACCOUNT);
    }

    /** A new application (as in tests) gets a new manager; the app itself always has one. */
    public static synchronized AccountManager getInstance(Context context) {
        // Keying the singleton on the application context keeps the manager from holding an
        // activity; a context whose getApplicationContext is null is used as given.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new AccountManager(app);
        }
        return instance;
    }

    /** The login the user is on (or last typed in), or null when none is stored. */
    public synchronized LoginInfo getLoginInfo(Context context) {
        if (account == null || account.getLoginInfos() == null) {
            return null;
        }
        // The login of the current platform is tried first.
        LoginInfo info = account.getLoginInfos().get(account.getCurPlatform());
        // Falls back to another stored login. Example: curPlatform 1 with only a platform 2 login
        // stored returns the platform 2 login; with several logins stored, HashMap order decides
        // which one.
        if (info == null && !account.getLoginInfos().isEmpty()) {
            info = account.getLoginInfos().values().iterator().next();
        }
        return info;
    }

    /** The profile shown for the user (nickname, avatar url): the current login, never null. */
    public LoginInfo getUserInfo(Context context) {
        LoginInfo info = getLoginInfo(context);
        // An empty LoginInfo lets callers read fields without a null check.
        return info != null ? info : new LoginInfo();
    }

    public synchronized String getAccid() {
        return account == null ? null : account.getAccid();
    }

    public synchronized boolean isLoggedIn() {
        return account != null && account.isLogin();
    }

    public synchronized boolean isOnLine() {
        // A stored online flag counts only while the account is logged in.
        return isLoggedIn() && account.isOnLine();
    }

    /** True once the server has given the user an account id. */
    public synchronized boolean hasAccount() {
        return account != null && !TextUtils.isEmpty(account.getAccid());
    }

    public boolean hasLoginInfo() {
        return getLoginInfo(context) != null;
    }

    /** True when the logged-in account asks to be logged in again at start. */
    public synchronized boolean needsAutoLogin() {
        return hasAccount() && isLoggedIn() && account.isNeedAutoLogin();
    }

    /** The platform logged in with, 0 when logged out. */
    public synchronized int getCurPlatform() {
        // Also 0 when a platform is stored but the account is logged out, as after logout, which
        // keeps the logins.
        return isLoggedIn() ? account.getCurPlatform() : 0;
    }

    /** The downloaded avatar of the current login, else the default head. */
    public Bitmap getAvatar(Context context) {
        // There is one file for all logins; loadAvatar deletes it whenever the figure url changes,
        // so it always belongs to the current login.
        File file = avatarFile();
        if (file.exists()) {
            // A file that does not decode gives null and falls through to the default image.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                return bitmap;
            }
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.headicon_default);
    }

    /** Stores the account returned by a login, registration or binding as the current one. */
    public void saveAccount(Context context, AccountInfo info, int loginMode) {
        // keepPassword must run before account is replaced, because it compares the new phone
        // login with the old one.
        synchronized (this) {
            keepPassword(info);
            account = info;
            persist();
        }
        // Runs outside the lock: loadAvatar touches disk and may start a thread, and it reads the
        // new account through getLoginInfo.
        loadAvatar();
        notifyState(loginMode);
    }

    /**
     * Stores one login's details (the login screen's account, password and remember flag, or a
     * changed password). While logged out it becomes the current login.
     */
    public void updateLoginInfo(Context context, LoginInfo info, int state) {
        if (info == null) {
            return;
        }
        synchronized (this) {
            if (account == null) {
                // For the first stored login this creates a logged-out account whose current
                // platform is this login's platform.
                account = new AccountInfo(new HashMap<Integer, LoginInfo>(), false, info.getPlatform());
            }
            Map<Integer, LoginInfo> infos = account.getLoginInfos();
            // Removes any entry equal to this info, even one under another platform key, then
            // stores it under its own platform, so one login is never stored twice.
            infos.values().remove(info);
            infos.put(info.getPlatform(), info);
            // While logged in, the current platform stays as it is, so storing another login does
            // not switch the user.
            if (!account.isLogin()) {
                account.setCurPlatform(info.getPlatform());
            }
            persist();
        }
        notifyState(state);
    }

    /** Logs out; the logins stay so the login screen can fill in the remembered account. */
    public void logout(Context context) {
        synchronized (this) {
            if (account == null) {
                return;
            }
            // Clearing all three flags makes isLoggedIn, isOnLine, needsAutoLogin and
            // getCurPlatform report no session; the accid and the logins are kept, so hasAccount
            // stays true.
            account.setLogin(false);
            account.setOnLine(false);
            account.setNeedAutoLogin(false);
            persist();
        }
        notifyState(STATE_LOGOUT);
    }

    /** The MD5 of the text in lower-case hex; passwords are sent to the server this way. */
    public static String encryptPassword(String text) {
        if (text == null) {
            text = "";
        }
        try {
            // A null text is hashed as the empty string. Example: "abc" gives
            // 900150983cd24fb0d6963f7d28e17f72.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps a negative byte to two hex digits, so -1 becomes ff
                // instead of a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return text;
        }
    }

    /** A phone login (platform 1) sent back without a password keeps the remembered one. */
    private void keepPassword(AccountInfo info) {
        // Only the phone login (key 1) is merged here.
        LoginInfo old = account == null ? null : account.getLoginInfos().get(1);
        LoginInfo now = info == null || info.getLoginInfos() == null ? null : info.getLoginInfos().get(1);
        // The password and remember flag carry over only when both logins exist, are different
        // objects, the new one has no password, and both name the same account.
        if (old != null && now != null && old != now && TextUtils.isEmpty(now.getPassword())
                && TextUtils.equals(old.getAccount(), now.getAccount())) {
            now.setPassword(old.getPassword());
            now.setRemPwd(old.isRemPwd());
        }
    }

    private void persist() {
        ObjectStore.save(context, FILE, KEY_ACCOUNT, account);
    }

    /** Observers run on the main thread, since they update views. */
    private void notifyState(final int state) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Observable delivers nothing unless setChanged is called first, so both calls sit
                // in the same task.
                setChanged();
                notifyObservers(state);
            }
        };
        // On the main thread, observers run at once, before the caller continues; from any other
        // thread, they run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private File avatarFile() {
        return new File(context.getFilesDir(), "avatar.png");
    }

    /** Downloads the current login's figure once per url, then tells the observers. */
    private void loadAvatar() {
        // Reads the account that saveAccount has just stored.
        LoginInfo info = getLoginInfo(context);
        final String url = info == null ? null : info.getFigureurl();
        // Skips the download when this url is the one recorded for the file already on disk.
        if (url != null && url.equals(context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .getString(KEY_AVATAR_URL, null)) && avatarFile().exists()) {
            return;
        }
        // Another login's figure must not show for this one.
        avatarFile().delete();
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(KEY_AVATAR_URL).apply();
        // A blank url, or one not starting with http, leaves no avatar, so getAvatar shows the
        // default head.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    // The download goes to a temp file that is renamed only after it decodes, so a
                    // half-written or non-image download never replaces avatar.png.
                    File tmp = new File(context.getFilesDir(), "avatar.tmp");
                    FileOutputStream out = new FileOutputStream(tmp);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    // The url is recorded only once the file is in place, so a failed download is
                    // tried again at the next saveAccount.
                    if (BitmapFactory.decodeFile(tmp.getAbsolutePath()) != null && tmp.renameTo(avatarFile())) {
                        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                                .putString(KEY_AVATAR_URL, url).apply();
                        notifyState(STATE_AVATAR);
                    }
                } catch (Exception e) {
                    // Failures are only logged: the avatar stays absent and no observer is told.
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
