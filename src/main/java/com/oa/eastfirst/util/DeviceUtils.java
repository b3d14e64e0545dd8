/*
 * Reads device identity and connection state from Android system services and turns them into
 * simple values for reporting. getNetworkType sorts the active connection into none, Wi-Fi, 2G,
 * 3G, 4G or unknown, and getNetworkTypeCode maps that enum onto the string codes "0" to "4".
 * getSimOperatorCode likewise maps the SIM operator's numeric code onto "0" to "3". The MAC helper
 * returns the Wi-Fi address with its separators removed.
 */
package com.oa.eastfirst.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtils {

    public static final String CLASS_NAME = DeviceUtils.class.getCanonicalName();

    /**
     * Returns "" when reading the Wi-Fi info throws, for example on a missing service, and null
     * when the platform reports an empty MAC, because stripColons maps empty input to null.
     * Example: "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
     */
    public static String getMacAddress2(Context context) {
        String mac = "";
        try {
            WifiInfo wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            mac = stripColons(wifiInfo.getMacAddress());
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * Empty or null input gives null, not "". Otherwise every colon is removed and all other
     * characters are kept.
     */
    public static String stripColons(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return null;
        }
        return hexString.replace(":","");
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network.
     * Otherwise it reports whether the active network is available, which is not the same as
     * connected.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {

            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            }

        }
        return false;
    }

    /**
     * 获取网络类型
     * @return NetworkType
     */
    @SuppressLint({"InlinedApi", "MissingPermission"})
    public static NetworkType getNetworkType(Context context) {

        // Starts as NET_NO so that an absent or unavailable active network returns it unchanged.
        // Unlike isNetworkConnected, this method has no null checks, so callers must pass a valid
        // context.
        NetworkType netType = NetworkType.NET_NO;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isAvailable()) {
            return netType;
        }
        switch (netInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                netType = NetworkType.NET_WIFI;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile connections are sorted by radio subtype. For example, HSPAP gives NET_3G
                // and LTE gives NET_4G.
                switch (netInfo.getSubtype()) {

                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = NetworkType.NET_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        netType = NetworkType.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = NetworkType.NET_4G;
                        break;
                    // UNKNOWN falls through to default, so it and any subtype not listed above
                    // give NET_UNKNOWN.
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:

                    default:
                        netType = NetworkType.NET_UNKNOWN;
                        break;
                }
                break;
            // Network types other than Wi-Fi and mobile also give NET_UNKNOWN.
            default:
                netType = NetworkType.NET_UNKNOWN;
        }

        return netType;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns "0" when the operator string is null, empty or not one of the listed codes. Three
     * different operator codes share the result "1".
     */
    public static String getSimOperatorCode(Activity activity) {

        String code = "0";
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                code = "1"; // 移动
            } else if (operator.equals("46001")) {
                code = "2"; //联通
            } else if (operator.equals("46003")) {
                code = "3"; // 电信
            }
        }

        return code;
    }

    public static String getNetworkTypeCode(Context context) {
        String code = "0"; // UnKnown

        NetworkType networkType = getNetworkType(context);
        // NET_NO and NET_UNKNOWN both collapse to "0", so callers cannot tell no network from an
        // unclassified one. Wi-Fi gives "1", and 2G to 4G give "2" to "4".
        switch (networkType) {
            case NET_NO:
            case NET_UNKNOWN:
                code = "0";
                break;
            case NET_WIFI:
                code = "1";
                break;
            case NET_2G:
                code = "2";
                break;
            case NET_3G:
                code = "3";
                break;
            case NET_4G:
                code = "4";
                break;
        }

        return code;
    }

    /**
     * NET_NO means there is no active, available network. NET_UNKNOWN means a connection exists
     * but its type or subtype is not classified.
     */
    public enum NetworkType {
        NET_NO,
        NET_2G,
        NET_3G,
        NET_4G,
        NET_WIFI,
        NET_UNKNOWN
    }
}
