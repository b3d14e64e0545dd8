/*
 * Handles a "province:city" event payload. It stores the local city in PrefsUtil under
 * localCityKey and hands the city to the callback; with no colon it reports the previously stored
 * city instead.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.text.TextUtils;

import com.guangsu.browser.R;
import com.ixrinix.PrefsUtil;
import com.oa.eastfirst.callback.ResultCallback;

public final class CitySelectListener extends EventBus.NoOpEventListener {
  final Context context;
  final ResultCallback callback;

  public CitySelectListener(EventBus eventBus, Context context, ResultCallback callback) {
    eventBus.super();
    this.context = context;
    this.callback = callback;
  }

  @Override public void onEvent(EventBus.BusEvent event) {
    String payload = event.getPayload().toString();
    if (payload != null && payload.contains(":")) {
      //格式为"省:市"
      String[] split = payload.split(":");
      // split drops trailing empty parts, so a payload such as "A:" gives one element and nothing
      // is stored or reported.
      if (split != null && split.length >= 2) {
        String cityName = split[1];
        String provinceName = split[0];
        // When the province contains the city_1 string, the province name is stored instead of the
        // city, yet the callback still receives split[1].
        if (provinceName.contains(context.getString(R.string.city_1))) {
          PrefsUtil.setValue(context, AppConstants.localCityKey, provinceName);
        } else {
          PrefsUtil.setValue(context, AppConstants.localCityKey, cityName);
        }
        if (callback != null) {
          callback.onResult(cityName);
        }
      }
    } else {
      String localCity = PrefsUtil.getValue(context, AppConstants.localCityKey);
      if (!TextUtils.isEmpty(localCity) && callback != null) {
        callback.onResult(localCity);
      }
    }
  }
}
