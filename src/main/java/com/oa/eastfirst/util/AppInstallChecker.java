/*
 * Static lookups with no shared state. The version readers share the private packageInfo call,
 * device ids fall back from the IMEI to the Android id, and the lookups that touch system services
 * catch every exception and return "" instead. isSameDay compares a formatted day with the string
 * kept in PrefUtil; storing the new day is left to the caller. Screen and status bar sizes are
 * read from resources in pixels.
 */
package com.oa.eastfirst.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.oa.eastfirst.application.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * App, device and network facts used in request parameters and screen layout: version, ids,
 * installed packages, status bar and screen size, and the "same day" check of the share counter.
 */
public class AppInstallChecker {

    /** The versionName, e.g. "1.6.7"; "" when it cannot be read. */
    public static String getVersionName(Context context) {
        // packageInfo returns null on any failure, so both version readers answer "" rather than
        // throw.
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** The versionCode as text; sent as "ver" beside the versionName ("appVer"). */
    public static String getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? String.valueOf(info.versionCode) : "";
    }

    /** The version the user sees (versionName). */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * Prefix of the per-version first-run keys: the versionCode, so the first-run flags come back
     * after an update.
     */
    public static String getAppId(Context context) {
        return getVersion(context);
    }

    public static int getStatusBarHeight(Activity activity) {
        int height = 0;
        // The height is looked up by the system's own dimen name; 0 is returned when that resource
        // is missing.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = activity.getResources().getDimensionPixelSize(id);
        }
        return height;
    }

    /**
     * True when the share date stored under "is_the_same_day_share" (yyMMdd) is the day of time.
     * With nothing stored it is false, so the caller resets the counter and stores today.
     */
    public static boolean isSameDay(Context context, long time) {
        // The formatter uses the default time zone, so the day boundary is the device's local
        // midnight. Two times a few minutes apart on either side of it give different strings and
        // count as different days.
        String today = new SimpleDateFormat("yyMMdd").format(new Date(time));
        String stored = PrefUtil.getString(context, "is_the_same_day_share", "");
        return today.equals(stored);
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        return FileUtil.isAppInstalled(context, pkg);
    }

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    public static String getAndroidId(Context context) {
        try {
            String id = DeviceUtils.getAndroidId(context);
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI read at start (BaseApplication.ime); the Android id when there is none. */
    public static String getDeviceId(Context context) {
        // A null or empty ime falls through to the Android id, which itself becomes "" on failure.
        if (!TextUtils.isEmpty(BaseApplication.ime)) {
            return BaseApplication.ime;
        }
        return getAndroidId(context);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMacAddress(Context context) {
        try {
            // Any failure, such as a missing service or permission, yields "" and never an
            // exception.
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac != null ? mac : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The SIM's phone number when the system gives it out, otherwise "". */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Same failure rule as getMacAddress. A null number from the system also becomes "".
            String number = tm.getLine1Number();
            return number != null ? number : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Android release, e.g. "9". */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the same value as getOsVersion.
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth(Context context) {
        // Uses the context's resource display metrics, unlike AppContextHolder.getScreenHeight,
        // which asks the activity's default display.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic package info, which is enough for versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
