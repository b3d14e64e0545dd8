/*
 * Receives the weather page text from WeatherTask's LoadingDialog, strips the title tags, appends
 * "|" and the task's city name, and posts the code that parseCommand returns to the task's
 * handler.
 */
package com.oa.eastfirst.util;

import android.text.TextUtils;

class WeatherEventListener extends EventBus.NoOpEventListener {
  final WeatherTask task;

  WeatherEventListener(WeatherTask task, EventBus eventBus) {
    eventBus.super();
    this.task = task;
  }

  @Override public void onEvent(EventBus.BusEvent event) {
    String cityWeather = "";
    try {
      cityWeather =
          event.getPayload().toString().replace("<title>", "").replace("</title>", "");
      if (!TextUtils.isEmpty(cityWeather)) {
        cityWeather = cityWeather + "|" + task.cityName;
      }
      task.handler.sendEmptyMessage(task.parseCommand(cityWeather));
    } catch (Exception e) {
      // Any failure, including a null payload, posts 16, the same code parseCommand returns when
      // parsing fails.
      task.handler.sendEmptyMessage(16);
    }
  }
}
