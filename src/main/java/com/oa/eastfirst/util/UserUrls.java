/*
 * Fixed user-centre endpoints for login, uid lookup, third-party login, binding, registration, SMS
 * codes and password changes, held as public static Strings that code can read or reassign.
 */
package com.oa.eastfirst.util;

public class UserUrls {

  public static String loginUrl = "http://user.browser.example/ucenter/otheruser/login";
  public static String getUidUrl = "http://user.browser.example/ucenter/otheruser/getuid";
  public static String otherLoginUrl = "http://user.browser.example/ucenter/otheruser/otherlogin";
  public static String regActiveUrl = "http://user.browser.example/sendmsg/reg_active";
  public static String bindingUrl = "http://user.browser.example/ucenter/otheruser/binding";
  public static String accountsByUidUrl = "http://user.browser.example/ucenter/otheruser/getaccoutsbyuid";
  // The code names no address for these four; they sit beside the user-centre calls above.
  public static String smsCodeUrl = "http://user.browser.example/sendmsg/sendcode";
  public static String regUrl = "http://user.browser.example/ucenter/otheruser/reg";
  public static String resetPwdUrl = "http://user.browser.example/ucenter/otheruser/resetpwd";
  public static String updatePwdUrl = "http://user.browser.example/ucenter/otheruser/updatepwd";
  /**
   * Unlike the entries above, this endpoint is on a separate host from the user centre.
   */
  public static String appInfoUrl = "http://tjv1.news.example/appinfo/put";
}
