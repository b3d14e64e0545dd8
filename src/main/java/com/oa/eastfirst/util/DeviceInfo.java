/*
 * Each getter returns one field of the list, in the order the methods are numbered; callers join
 * them. Fields that read system or account data go through AppInstallChecker and AccountManager
 * with the context from AppContextHolder, and return "" instead of failing.
 */
package com.oa.eastfirst.util;

import android.content.Context;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.domain.LoginInfo;

/**
 * The ten tab-separated device fields the video and comment servers take, in the same order as
 * account2/CommonParamsBuilder: software name, software id, device id, app qid, software name,
 * version, os, account id, app version, Android id.
 */
public class DeviceInfo {

    public static String getFirstParam() {
        return "gsbrowser";
    }

    public static String getSecondParam() {
        return "gsbAndroid";
    }

    public static String getThirdParam() {
        return AppInstallChecker.getDeviceId(context());
    }

    public static String getFourthParam() {
        return AppConstants.appQidKey;
    }

    public static String getFifthParam() {
        return "gsbrowser";
    }

    public static String getSixthParam() {
        return AppInstallChecker.getVersion(context());
    }

    public static String getSeventhParam() {
        // Nothing separates the parts: release "9" gives "Android9".
        return "Android" + AppInstallChecker.getOsVersion();
    }

    /** The logged-in account's id; "" without a login. */
    public static String getEighthParam() {
        try {
            // Any failure while reading the login becomes "", so this field never throws.
            LoginInfo info = AccountManager.getInstance(context()).getLoginInfo(context());
            return info == null || info.getAccid() == null ? "" : info.getAccid();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNinthParam() {
        return AppInstallChecker.getAppVersion(context());
    }

    public static String getTenthParam() {
        return AppInstallChecker.getAndroidId(context());
    }

    private static Context context() {
        // AppContextHolder.getContext works even before any activity has registered, by falling
        // back to BaseApplication.
        return AppContextHolder.getContext();
    }
}
