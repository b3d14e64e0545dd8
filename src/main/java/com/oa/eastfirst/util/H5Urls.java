/*
 * Web page addresses, mostly built from AppConstants.portalBaseUrl when the class initialises, so
 * a later change to that base is not reflected here. Entries ending in "k=" or "accid=" leave an
 * open query value for the caller to append.
 */
package com.oa.eastfirst.util;

public class H5Urls {

  public static String testUrl = AppConstants.portalBaseUrl + "test.html";

  //积分明细
  public static String pointUrl = AppConstants.portalBaseUrl + "point?k=";

  //自动登录
  public static String autoLoginUrl = "http://jf.input.example/autoLogin/login";

  //积分规则
  public static String integralRuleUrl = AppConstants.portalBaseUrl + "integralrule";

  //商城兑换成功
  public static String mallSuccessUrl = AppConstants.portalBaseUrl + "mall/success";

  //商城兑换失败
  public static String mallFailureUrl = AppConstants.portalBaseUrl + "mall/failure";

  //观看记录
  public static String historyUrl = AppConstants.portalBaseUrl + "history?accid=";

  //观看记录详情
  public static String historyDetailUrl2 = AppConstants.portalBaseUrl + "history/detail/id/2";

  /**
   * Same detail path as historyDetailUrl2, with a final id of 1 instead of 2.
   */
  public static String historyDetailUrl1 = AppConstants.portalBaseUrl + "history/detail/id/1";

  public static String firstShareUrl = AppConstants.portalBaseUrl + "/taskfinish/firstshare?k=";

  public static String shareUrl = AppConstants.portalBaseUrl + "/taskfinish/share?k=";

  public static String newUserUrl = AppConstants.portalBaseUrl + "reglog/newuser?k=";
}
