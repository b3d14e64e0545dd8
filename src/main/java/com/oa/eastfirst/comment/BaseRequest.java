/*
 * Collects device, app and signed-in user values into protected fields when the object is built,
 * for subclasses to put into request parameters, and joins name-value pairs into a query string.
 * The constructor runs initCommonParams, which ends by calling initUserInfo, so these fields are
 * filled before a subclass constructor body runs. The timestamp is therefore the construction
 * time, not the send time. Most values are read through the application-wide context holder rather
 * than the passed context.
 */
package com.oa.eastfirst.comment;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.AppInstallChecker;
import com.oa.eastfirst.util.DeviceUtils;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class BaseRequest {

  // 保存所有请求的Header内容
  protected Context context;// 上下文
  protected String appVersion, appType, screenSize, ime;
  protected long timestamp;
  protected String deviceId, encodedDeviceId, packageName, appChannel, macAddress, gsbAndroidName;
  protected String gsbBrowserName, osVersionTag, unusedField;
  protected String networkType, imsi, simInfo;
  protected float pixelDensity;
  /**
   * These stay null unless the account manager reports the user as online when the request is
   * built.
   */
  protected String userId = null, userName = null, userPic = null;


  public BaseRequest(Context context) {
    this.context = context;
    initCommonParams();
  }


  protected void initCommonParams() {
    // 应用版本号
    appVersion = AppConstants.emptyString;
    // 应用类型
    appType = "gsbrowser";
    // 像素密度
    pixelDensity = BaseApplication.mPixelDensityF;
    // 屏幕尺寸
    screenSize = AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels + "x"
        + AppContextHolder.getContext().getResources().getDisplayMetrics().heightPixels;
    // 手机识别码
    ime = BaseApplication.ime;
    // 时间戳
    timestamp = System.currentTimeMillis();
    // 机型信息
    deviceId = DeviceUtils.getDeviceModel();
    // A URL-encoded copy of the model name, for placing inside a query string.
    encodedDeviceId = URLEncoder.encode(deviceId);
    // 网络类型
    networkType = DeviceUtils.getNetworkTypeCode(AppContextHolder.getContext());
    imsi = DeviceUtils.getAndroidId(AppContextHolder.getContext());
    simInfo = DeviceUtils.getMacAddress2(AppContextHolder.getContext());
    // 包名
    packageName = AppContextHolder.getContext().getPackageName();
    appChannel = AppConstants.appQidKey;
    macAddress = AppInstallChecker.getMacAddress(AppContextHolder.getContext());
    // gsbandroid
    gsbAndroidName = "gsbAndroid";
    //gsbrowser
    gsbBrowserName = "gsbrowser";
    // 系统版本号
    osVersionTag = "Android" + AppInstallChecker.getOsVersion();
    unusedField = null;
    // 用户信息
    initUserInfo();
  }

  /**
   * 保存用户信息
   */
  protected void initUserInfo() {
    // Login info is read only while the user is online; when offline, the three user fields keep
    // their null values.
    AccountManager accountManager = AccountManager.getInstance(AppContextHolder.getContext());
    if (accountManager.isOnLine()) {
      userId = accountManager.getLoginInfo(AppContextHolder.getContext()).getAccid();
      userName = accountManager.getLoginInfo(AppContextHolder.getContext()).getNickname();
      userPic = "";
      // userPic starts empty, so the avatar comes from the gender code. A code of 2 or 1 maps to
      // its own image, and any other value maps to the default image.
      if (TextUtils.isEmpty(userPic)) {
        int gender = accountManager.getLoginInfo(AppContextHolder.getContext()).getSex();
        switch (gender) {
          case 2:
            userPic = "http://imgmini.news.example/ttapp/girl.png";
            break;
          case 1:
            userPic = "http://imgmini.news.example/ttapp/boy.png";
            break;
          default:
            userPic = "http://imgmini.news.example/ttapp/default.png";
            break;
        }
      }
    }
  }

  /**
   * 拼接参数
   *
   * @param requestParams 参数
   * @return 参数字符串
   */
  public String buildQueryString(List<NameValuePair> requestParams) {
    // Joins the pairs as name=value with '&' between them, and values are appended as given. A
    // null or empty list returns null instead of an empty string.
    String url = null;
    if (requestParams != null && requestParams.size() != 0) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < requestParams.size(); i++) {
        NameValuePair nvp = requestParams.get(i);
        String key = nvp.getName();
        String value = nvp.getValue();

        sb.append(key).append("=").append(value).append("&");
      }
      // Drops the '&' left after the last pair, so [(a,1),(b,2)] gives "a=1&b=2".
      url = sb.substring(0, sb.length() - 1);
    }
    return url;
  }
}
