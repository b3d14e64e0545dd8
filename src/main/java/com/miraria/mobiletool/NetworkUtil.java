/*
 * Network helpers that check connectivity through ConnectivityManager and run AQuery requests that
 * report to a caller's AjaxListener. A request method hands the work to AQuery with a result
 * callback and then calls onStart. The callback later calls onFinish, followed by onSuccess or
 * onError.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.androidquery.AQuery;

import java.util.Map;

public class NetworkUtil
{
  public static boolean isWifiConnected(Context context)
  {
    NetworkInfo wifiInfo = ((ConnectivityManager)context
      .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    return wifiInfo.isConnected();
  }

  /**
   * True as soon as any network reported by getAllNetworkInfo is connected. A missing
   * ConnectivityManager, a null array or any exception leaves the result false.
   */
  public static boolean isNetworkAvailable(Context context) {
    boolean flag = false;
    ConnectivityManager connectivityManager = (ConnectivityManager)context
      .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      flag = false;
    }
    else try {
      NetworkInfo[] networkInfos = connectivityManager
        .getAllNetworkInfo();
      if (networkInfos != null) {
        int i = networkInfos.length;
        int j = 0;
        do {
          if (j >= i) {
            break;
          }
          if (networkInfos[j].isConnected()) {
            flag = true;
            break;
          }
          j++;
        }
        while (true);
      }
    }
    catch (Exception e)
    {
    }

    return flag;
  }

  /**
   * Both request methods are synchronized on the NetworkUtil class, so their setup runs one call
   * at a time. Each request uses a new AQuery bound to the application context.
   */
  public static synchronized <K> void requestAjax(Context context, String url, Map<String, ?> requestParams, Class<K> classz,final boolean params, NetworkUtil.AjaxListener<K> ajaxListener)
  {
    Context appContext = context.getApplicationContext();
    AQuery query = new AQuery(appContext);
    AjaxListenerCallback listenerCallback = new AjaxListenerCallback(ajaxListener);
    // With a parameter map, AQuery posts the parameters; without one, it issues a plain request
    // with expire set to -1.
    if (requestParams != null)
      query.ajax(url, requestParams, classz, listenerCallback);
    else {
      query.ajax(url, classz, -1L, listenerCallback);
    }
    ajaxListener.onStart(url);
  }

  public static synchronized <K>void requestAjaxStatus(Context context, String url, Map<String, ?> requestParams, Class<K> classz, boolean params, final boolean status, NetworkUtil.AjaxListener<K> ajaxListener)
  {
    Context appContext = context.getApplicationContext();
    AQuery query = new AQuery(appContext);
    // Differs from requestAjax only in its callback, which accepts nothing but code 200 with a
    // result.
    AjaxStatusListenerCallback listenerCallback = new AjaxStatusListenerCallback(ajaxListener);
    if (requestParams != null)
      query.ajax(url, requestParams, classz, listenerCallback);
    else {
      query.ajax(url, classz, -1L, listenerCallback);
    }
    ajaxListener.onStart(url);
  }

  public enum ErrorType
  {
    NETWORK_ERROR, 
    DATA_NULL, 
    NO_NETWORK;

    private ErrorType(){}
  }

  /**
   * Callbacks for one request, each given its URL: onStart after the request is handed to AQuery,
   * then onFinish, then onSuccess or onError.
   */
  public interface AjaxListener<T>
  {
    public abstract void onStart(String url);

    public abstract void onFinish(String url);

    public abstract void onSuccess(T result, String url);

    public abstract void onError(NetworkUtil.ErrorType errorType, String message, String url);
  }
}
