package com.miraria.mobiletool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.androidquery.AQuery;

import java.util.Map;

public class NetworkUtil
{
  public static boolean isWifiConnected(Context paramContext)
  {
    // Type 1 is ConnectivityManager.TYPE_WIFI.
    NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext
      .getSystemService("connectivity")).getNetworkInfo(1);
    return localNetworkInfo.isConnected();
  }

  /**
   * Returns true if any reported network is connected; a missing manager or any exception gives
   * false.
   */
  public static boolean isNetworkAvailable(Context paramContext) {
    boolean flag = false;
    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext
      .getSystemService("connectivity");
    if (localConnectivityManager == null) {
      flag = false;
    }
    else try {
      NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager
        .getAllNetworkInfo();
      if (arrayOfNetworkInfo != null) {
        int i = arrayOfNetworkInfo.length;
        int j = 0;
        do {
          if (j >= i) {
            break;
          }
          if (arrayOfNetworkInfo[j].isConnected()) {
            flag = true;
            break;
          }
          j++;
        }
        while (true);
      }
    }
    catch (Exception localException)
    {
    }

    return flag;
  }

  /**
   * Uses the application context, so the request holds no reference to the passed context. A
   * non-null map is sent as request parameters.
   */
  public static synchronized <K> void requestAjax(Context paramContext, String url, Map<String, ?> paramMap, Class<K> classz,final boolean params, NetworkUtil.AjaxListener<K> ajaxListener)
  {
    Context appContext = paramContext.getApplicationContext();
    AQuery query = new AQuery(appContext);
    AjaxListenerCallback listenerCallback = new AjaxListenerCallback(ajaxListener);
    if (paramMap != null)
      query.ajax(url, paramMap, classz, listenerCallback);
    else {
      query.ajax(url, classz, -1L, listenerCallback);
    }
    // Called after the request is handed to AQuery, not before.
    ajaxListener.onStart(url);
  }

  /**
   * Same as requestAjax, except that success requires HTTP 200 with a non-null result.
   */
  public static synchronized <K>void requestAjaxStatus(Context paramContext, String url, Map<String, ?> paramMap, Class<K> classz, boolean params, final boolean status, NetworkUtil.AjaxListener<K> ajaxListener)
  {
    Context appContext = paramContext.getApplicationContext();
    AQuery query = new AQuery(appContext);
    AjaxStatusListenerCallback listenerCallback = new AjaxStatusListenerCallback(ajaxListener);
    if (paramMap != null)
      query.ajax(url, paramMap, classz, listenerCallback);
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
   * Both callbacks call onFinish first, then exactly one of onSuccess or onError.
   */
  public interface AjaxListener<T>
  {
    public abstract void onStart(String paramString);

    public abstract void onFinish(String paramString);

    public abstract void onSuccess(T paramT, String paramString);

    public abstract void onError(NetworkUtil.ErrorType paramErrorType, String paramString1, String paramString2);
  }
}
