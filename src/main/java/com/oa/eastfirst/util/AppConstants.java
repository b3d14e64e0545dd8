/*
 * Shared holder of server endpoints, preference keys, page-type tags and storage folder names, all
 * as public static non-final Strings that other code reads and may reassign. Several values are
 * built from others when the class initialises: the folder paths from rootDirName, the message
 * endpoints from portalBaseUrl and the ad ids from the unitId fields. Because these are copied
 * once, reassigning a base value later leaves the derived ones unchanged.
 */
package com.oa.eastfirst.util;

public class AppConstants {

  public static String browserSiteListUrl = "http://www.browser.example/api/WebsiteList.aspx";
  public static String browserAppListUrl = "http://www.browser.example/api/applist.aspx";
  public static String videoActUrl = "http://wap.daily.example/getwapdata/videoact";
  public static String jpushStatusUrl = "http://tjv1.browser.example/jpush/status";
  public static String miPushUrl = "http://tj.browser.example/appstatistics/mipush";
  public static String portalBaseUrl = "http://portal.browser.example/";

  /**
   * Tab types and the invalid id are strings, not ints, so they must be compared as text.
   */
  public static String tabTypeThree = "3";
  public static String tabTypeTwo = "2";
  public static String invalidId = "-1";
  public static String pageTypeAd = "com.oa.eastfity.pagetype.ad";
  public static String pageTypeNews = "com.oa.eastfity.pagetype.news";
  /**
   * Ends with an open word= parameter, so the search term is concatenated straight onto the end.
   */
  public static String baiduSearchUrl = "http://m.baidu.com/s?from=1469a&word=";
  public static String appTag = "demobrowser";

  public static String miniJumpUrl = "http://mini.daily.example/jump.html";

  public static String keyUrl = "http://tjv1.browser.example/getkey/key";

  public static String pushNewsUrl = "http://portal.browser.example/getpushnews";

  public static String notifyUrlKey = "notify_url";

  public static String emptyString = "";

  public static String appQidKey = "app_qid";


  public static String top20NewsIdKey = "top20news_id";


  public static String refreshTimeKey = "refresh_time";
  /**
   * Every folder constant below is this value plus a suffix, fixed at class initialisation; for
   * example webIconCacheDir is "/.gsbrowser/.webIconCache".
   */
  public static String rootDirName = "/.gsbrowser";


  public static String webIconCacheDir = rootDirName + "/.webIconCache";

  public static String otherFilesDir = rootDirName + "/其他文件";

  public static String h5CacheDir = rootDirName + "/.H5cache";


  public static String activityTimeKey = "is_Activity_Time";

  public static String configKey = "config";

  public static String apkDir = rootDirName + "/安装包";

  public static String imageDir = rootDirName + "/图片";

  public static String videoDir = rootDirName + "/视频";

  public static String controlDialogKey = "contril_dialog";

  public static String onlineStatUrl = "http://tj.browser.example/appstatistics/online";

  public static String installStatUrl = "http://tj.browser.example/appstatistics/install";

  public static String clickStatUrl = "http://tj.browser.example/appstatistics/click";

  public static String timestampUrl = "http://tjv1.input.example/statistics/timestamp";

  /**
   * Both endpoints already carry a query string, so any further parameters must be joined with
   * "&".
   */
  public static String messageConfigUrl = portalBaseUrl + "sendmsg/config?plantform=android";

  public static String messageListUrl = portalBaseUrl + "sendmsg/get_list?plantform=android";

  public static String messageRefreshTimeKey = "message_refresh_time";

  public static String bonusLimitKey = "bonus_limit";

  public static String appSearchUrl = "http://minisearch.news.example/search/appsearch";

  public static String hotWordsUrl = "http://minisearch.news.example/hotwords/hot?type=today";

  /**
   * The unitId values feed the ad id fields further down. Those fields copy them at class
   * initialisation, so the unitId fields must stay declared above them, or the forward reference
   * will not compile.
   */
  public static String unitIdP = "YOUR_AD_UNIT_ID_1";

  public static String unitIdQ = "YOUR_AD_UNIT_ID_2";

  public static String unitIdR = "YOUR_AD_APP_ID";

  public static String localCityKey = "local_city";

  public static String channelRefreshTimeKey = "channel_refresh_time";

  public static String unitIdU = "YOUR_AD_UNIT_ID_3";

  public static String unitIdV = "YOUR_AD_UNIT_ID_4";

  // Baidu ad ids (app, welcome splash, offers wall, text and picture ads); MainActivity replaces
  // them with the ids of the home config once it has them.
  public static String adAppId = unitIdR;
  public static String welcomePlaceId = unitIdP;
  public static String offersPlaceId = unitIdQ;
  public static String textPlaceId = unitIdU;
  public static String picturePlaceId = unitIdV;

  // "type" of a news detail opened from the favorites, and of an outside page shown in the
  // detail screen (no statistics parameters are added to it).
  public static String DETAIL_TYPE = "favorite";
  public static String TYPE_EXTERNAL = "external";
}
