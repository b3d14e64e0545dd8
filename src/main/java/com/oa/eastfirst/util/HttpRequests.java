/*
 * Connectivity checks plus static entry points that start AQuery ajax requests and route the
 * results to a four-step Callback. ajaxRequest wraps the caller's callback in SimpleAjaxCallback.
 * ajaxPagedRequest wraps it in PagingAjaxCallback, which may send a follow-up request with the
 * same AQuery, result type and params. Both call onStart once the request has been issued, and the
 * wrappers later call onFinish and then a result method.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.androidquery.AQuery;

import java.util.Map;

public class HttpRequests {

    /**
     * Looks only at the Wi-Fi network's connected state, whichever network is currently active.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return activeNetInfo.isConnected();
    }

    /**
     * Returns true if at least one network reports connected; the loop does not stop early. Any
     * exception, including one from a null manager, leaves the result false.
     */
    public static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        try {
            NetworkInfo[] netWorkInfos = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo info : netWorkInfos) {
                if (info.isConnected()) {
                    connected = true;
                }
            }
        } catch (Exception e) {

        }
        return connected;
    }

    /**
     * Synchronized on the class, so only one request is set up at a time; the response arrives
     * later through SimpleAjaxCallback. callback must be non-null because onStart is called on it
     * directly.
     */
    public static synchronized <K> void ajaxRequest(Context context, String relativeUrl, Map<String, ?> params, Class<K> clazz, boolean fromUser, Callback<K> callback) {
        AQuery aQuery = new AQuery(context.getApplicationContext());

        SimpleAjaxCallback ajaxCallback = new SimpleAjaxCallback(callback);
        if (params != null) {
            aQuery.ajax(relativeUrl, params, clazz, ajaxCallback);
        } else {
            aQuery.ajax(relativeUrl, clazz, -1, ajaxCallback);
        }

        callback.onStart(relativeUrl);
    }

    /**
     * pageParam decides how params travel. With false they are appended to the URL as a query
     * string; with true the map is handed to AQuery. The wrapper stores the same flag and map, so
     * its follow-up request sends params the same way.
     */
    public static synchronized <K> void ajaxPagedRequest(Context context, String relativeUrl, Map<String, ?> params, Class<K> clazz, boolean paged, Callback<K> callback, boolean pageParam) {
        AQuery aQuery = new AQuery(context.getApplicationContext());

        PagingAjaxCallback ajaxCallback = new PagingAjaxCallback( callback,  paged,  pageParam,  aQuery,  clazz, params);

        if (!pageParam) {
            if (params != null) {
                aQuery.ajax(appendQueryParams(relativeUrl, params), clazz, -1, ajaxCallback);
            } else {
                aQuery.ajax(relativeUrl, clazz, -1, ajaxCallback);
            }
        } else {
            if (params != null) {
                aQuery.ajax(relativeUrl, params, clazz, ajaxCallback);
            } else {
                aQuery.ajax(relativeUrl, clazz, -1, ajaxCallback);
            }
        }

        callback.onStart(relativeUrl);
    }

    /**
     * Returns url unchanged for a null or empty map. Otherwise pairs are joined in the map's
     * iteration order without URL encoding, and a null value becomes empty. Example: "x" with
     * {a=1, b=null} gives "x?a=1&b=".
     */
    public static String appendQueryParams(String url, Map<String, ?> params) {
        if (params != null && params.size() != 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(url);

            // Counts the pairs already written, so only the first pair is prefixed with "?".
            int mark = 0;
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                if (mark == 0) {
                    buffer.append("?" + key + "=" + (value == null ? "" : value.toString()));
                } else {
                    buffer.append("&" + key + "=" + (value == null ? "" : value.toString()));
                }
                mark++;
            }

            url = buffer.toString();
        }
        return url;
    }

    /**
     * Every wrapper calls onFinish before onSuccess or onError, so onFinish cannot depend on the
     * outcome.
     */
    public interface Callback<T> {

        void onStart(String url);

        void onSuccess(T result, String url);

        void onError(ErrorType errorType, String message, String url);

        void onFinish(String url);
    }

    /**
     * Only NextPageAjaxCallback reports NETWORK_ERROR. The other wrappers report DATA_NULL for
     * both a bad status and an empty body.
     */
    public enum ErrorType {
        NETWORK_ERROR,
        DATA_NULL,
        NO_NETWORK
    }

}
