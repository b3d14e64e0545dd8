/*
 * Keeps per-app on/off flags in a SettingPreference, each under a key made of
 * AppInstallChecker.getAppId(context) plus a fixed suffix, so two app ids never share a flag.
 * Every getter and setter builds its key, creates a fresh SettingPreference for the stored context
 * and reads or writes one boolean. Reads default to true, so a flag counts as on until something
 * writes false. The methods here never read or write through this class's own inherited store.
 */
package com.oa.eastfirst.settings;

import android.content.Context;

import com.oa.eastfirst.util.AppInstallChecker;
import com.cyralin.framework.base.BasePreference;

public class FirstRunPrefs extends BasePreference {

  private Context context;

  public FirstRunPrefs(Context context) {
    super(context);
    this.context = context;
    // prefName is inherited from BasePreference and is assigned only after super(context) has
    // returned.
    prefName = "FirstRunPreference";

  }

  public SettingPreference getSettingPreference() {
    return new SettingPreference(context);
  }

  private String getShareKey() {
    return AppInstallChecker.getAppId(context) + "_ShareKey";
  }

  public boolean isOpenIntegralPage() {
    String openIntegralKey = getOpenIntegralKey();
    SettingPreference settingPreference = new SettingPreference(context);
    return settingPreference.getBoolean(openIntegralKey, true);
  }

  /**
   * Public so other code can write this flag, since no setter for it is here. With an app id of
   * "abc" the key is "abc_OpenIntergralPage".
   */
  public String getOpenIntegralKey() {
    return AppInstallChecker.getAppId(context) + "_OpenIntergralPage";
  }

  public boolean isShareEnabled() {
    String key = getShareKey();
    SettingPreference settingPreference = getSettingPreference();
    return settingPreference.getBoolean(key, true);
  }

  public void setShareEnabled(boolean enabled) {
    String key = getShareKey();
    SettingPreference settingPreference = getSettingPreference();
    settingPreference.putValue(key, enabled);
  }

  private String getShareThresholdKey() {
    return AppInstallChecker.getAppId(context) + "_ShareThresholdKey";
  }

  public boolean isShareThresholdEnabled() {
    String key = getShareThresholdKey();
    SettingPreference settingPreference = getSettingPreference();
    return settingPreference.getBoolean(key, true);
  }

  public void setShareThresholdEnabled(boolean enabled) {
    String key = getShareThresholdKey();
    SettingPreference settingPreference = getSettingPreference();
    settingPreference.putValue(key, enabled);
  }

  public boolean isFirstRefreshNews() {
    String firstRefreshNewsKey = getFirstRefreshNewsKey();
    SettingPreference settingPreference = new SettingPreference(context);
    return settingPreference.getBoolean(firstRefreshNewsKey, true);
  }

  public void setFirstRefreshNews(boolean isFirst) {
    String firstRefreshNewsKey = getFirstRefreshNewsKey();
    SettingPreference settingPreference = getSettingPreference();
    settingPreference.putValue(firstRefreshNewsKey, isFirst);
  }

  /**
   * Public for the same reason, and it pairs with isFirstRefreshNews, which defaults to true until
   * setFirstRefreshNews(false) is called.
   */
  public String getFirstRefreshNewsKey() {
    return AppInstallChecker.getAppId(context) + "_FirstRefreshNews";
  }

  private String getSaveConfigKey() {
    return AppInstallChecker.getAppId(context) + "_SaveConfig";
  }

  /**
   * Only written here; nothing in this class reads the SaveConfig key back.
   */
  public void setSaveConfig(boolean enabled) {
    String key = getSaveConfigKey();
    getSettingPreference().putValue(key, enabled);
  }

  private String getShowRefreshTipKey() {
    return AppInstallChecker.getAppId(context) + "_ShowRefreshTip";
  }

  public boolean isShowRefreshTip() {
    return getSettingPreference().getBoolean(getShowRefreshTipKey(), true);
  }

  public void setShowRefreshTip(boolean show) {
    getSettingPreference().putValue(getShowRefreshTipKey(), show);
  }
}
