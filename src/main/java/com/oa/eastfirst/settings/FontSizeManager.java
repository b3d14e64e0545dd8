/*
 * Thin wrapper that forwards font-size reads and writes to a new SettingPreference built from the
 * stored context on every call, so no value is cached here.
 */
package com.oa.eastfirst.settings;

import android.content.Context;

/**
 * 调节字体大小
 */
public class FontSizeManager {

  private Context context;

  public FontSizeManager(Context context) {
    this.context = context;
  }

  public SettingPreference getPreference() {
    return new SettingPreference(context);
  }

  public void setFontSize(int size) {
    getPreference().setFontSize(size);
  }

  public int getFontSize() {
    return getPreference().getFontSize();
  }

}
