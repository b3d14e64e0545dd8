/*
 * Named preference store "SettingPreference" that holds the font size as an int under
 * "key_font_size". getFontSize returns 1 when nothing has been written.
 */
package com.oa.eastfirst.settings;

import android.content.Context;

import com.cyralin.framework.base.BasePreference;

/**
 * 应用配置
 */
public class SettingPreference extends BasePreference {

  public SettingPreference(Context context) {
    super(context);
    prefName = "SettingPreference";
  }

  public int getFontSize() {
    return getInt("key_font_size", 1);
  }

  public void setFontSize(int size) {
    putInt("key_font_size", size);
  }
}
