/*
 * Fetches a city's weather and publishes it to the UI. doInBackground only builds the request URL
 * and hands it to a LoadingDialog. The page text comes back through WeatherEventListener, which
 * calls parseCommand and sends the returned code (17 on success, 16 otherwise) as an empty message
 * to the handler. parseCommand stores the parsed rows in the static WeatherView.weatherList and
 * then either refreshes the given WeatherView or sends a broadcast when none was passed.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.androidquery.AQuery;
import com.guangsu.browser.R;
import com.oa.eastfirst.view.WeatherView;

import java.util.ArrayList;

/**
 * 获取并解析天气信息
 */
public class WeatherTask extends AsyncTask<Void, Boolean, Integer> {

  private Context context;
  private AQuery aQuery;
  private WeatherView weatherView;
  private LoadingDialog loadingDialog;
  Handler handler;
  String cityName;
  private int tryCount;

  public WeatherTask(Context context, Handler handler, String cityName, int tryCount,
      WeatherView weatherView) {
    this.context = context;
    this.handler = handler;
    this.cityName = cityName;
    this.tryCount = tryCount;
    aQuery = new AQuery(context);
    this.weatherView = weatherView;

    // The dialog and its listener are wired here, so the reply path exists before loading starts.
    // The new EventBus only supplies the enclosing instance that the listener class needs.
    loadingDialog = new LoadingDialog(context, context.getString(R.string.GettingWeather));
    EventBus eventBus = new EventBus();
    loadingDialog.setListener(
        new WeatherEventListener(this, eventBus));
  }

  @Override protected Integer doInBackground(Void... params) {
    return fetchWeather(params);
  }


  protected Integer fetchWeather(Void... params) {
    try {
      String url =
          "http://www.weather.example/Tools/GetWeather.aspx?try=" + tryCount + "&mobile=YOUR_MOBILE_ID&city=" + TextEncoder.encode(
              cityName) + "&info=88";
      loadingDialog.setMessage(String.format(context.getString(R.string.GettingWeather), cityName));
      loadingDialog.load(url);
    } catch (Exception e) {
      handler.sendEmptyMessage(16);
    }

    // Always 0: the weather result arrives later through the listener and handler, not through
    // this return value.
    return 0;
  }

  public int parseCommand(String value) {
    int result = 16;
    // Because && binds tighter than ||, the "|" check applies only to the "cmd:" form; a
    // "<title>cmd:" value passes without it.
    if (value.startsWith("<title>cmd:") || value.startsWith("cmd:") && value.indexOf("|") != -1) {
      // Drops the first four characters. For example, "cmd:a,b,c,d,e,f|Town" becomes
      // "a,b,c,d,e,f|Town" and splits into one weather row and the city name.
      value = value.substring(4);
      String[] lst = value.split("\\|");
      ArrayList<WeatherInfo> weatherList = parseWeatherList(lst);
      if (weatherList != null) {
        WeatherView.weatherList = weatherList;
        if (weatherView != null) { // 如果在天气页刷新
          weatherView.refresh();
        } else {
          context.sendBroadcast(new Intent("com.dftt.WEATHER"));
        }
        result = 17;
      }
    }
    return result;
  }

  //输入的最后一项为拼接上的城市名
  public static ArrayList<WeatherInfo> parseWeatherList(String[] arr) {
    ArrayList<WeatherInfo> list = new ArrayList<WeatherInfo>();
    if (arr != null && arr.length > 0) {

      //获取拼接上的城市名
      String cityName = arr[arr.length - 1];
      if (cityName == null) {
        cityName = "";
      }

      //解析天气数组
      for (int i = 0; i < arr.length; i++) {
        String info = arr[i];
        String[] one = info.split(",");
        // Every element, the city name included, is tried as a row. Only pieces with exactly six
        // comma fields become a WeatherInfo, so the trailing city entry is normally skipped. Field
        // three picks the icon, and field six goes through LoadingDialog.normalize to become the
        // temperature.
        if (one != null && one.length == 6) {
          String temp = LoadingDialog.normalize(one[5]);
          WeatherInfo item = new WeatherInfo();
          item.name = new String(cityName);
          item.firstField = one[0];
          item.weather = one[2];
          item.secondField = one[1];
          item.fourthField = one[3];
          item.fifthField = one[4];
          item.temperature = temp;
          item.iconRes = getWeatherIcon(one[2]);
          list.add(item);
        }
      }
    }

    // An empty result becomes null, which parseCommand treats as failure and reports as 16.
    if (list.size() < 1) {
      list = null;
    }

    return list;
  }

  /**
   * The needle comes first: containsIgnoreCase("sun", "Sunny") is true. Both strings are
   * lowercased with the default locale.
   */
  public static boolean containsIgnoreCase(String substr, String str) {
    str = str.toLowerCase();
    substr = substr.toLowerCase();
    return (str.indexOf(substr) != -1);
  }

  /**
   * Checks run top to bottom and the first match wins, so broad tests must stay below specific
   * ones. For example, "雷阵雨" matches no exact name and no English word, then hits the "雷" test
   * before the generic "雨" one. Anything unmatched falls back to the same drawable as "晴".
   */
  public static int getWeatherIcon(String status) {
    int idx = 0;
    if (status.equals("晴") || containsIgnoreCase("sun", status) || containsIgnoreCase("clear",
        status) || containsIgnoreCase("fine", status)) {
      idx = R.drawable.fos_weather_weather_qing;
    } else if (status.equals("阴") || containsIgnoreCase("cloud", status)) {
      idx = R.drawable.fos_weather_weather_yin;
    } else if (status.equals("雾") || containsIgnoreCase("fog", status)) {
      idx = R.drawable.fos_weather_weather_wu;
    } else if (status.equals("多云")) {
      idx = R.drawable.fos_weather_weather_duoyun;
    } else if (status.equals("多云转晴")) {
      idx = R.drawable.fos_weather_weather_duoyuntoqing;
    } else if (status.equals("晴转多云")) {
      idx = R.drawable.fos_weather_weather_qingtoduoyun;
    } else if (status.equals("多云转阴")) {
      idx = R.drawable.fos_weather_weather_yintoduoyun;
    } else if (status.equals("小雨") || status.equals("中雨转小雨") || containsIgnoreCase("rain",
        status)) {
      idx = R.drawable.fos_weather_weather_xiaoyu;
    } else if (status.equals("小到中雨") || status.equals("小雨转中雨") || status.equals("阵雨转中雨")
        || containsIgnoreCase("shower", status)) {
      idx = R.drawable.fos_weather_weather_xiaotozhongyu;
    } else if (status.equals("中雨")) {
      idx = R.drawable.fos_weather_weather_zhongyu;
    } else if (status.equals("阵雨")) {
      idx = R.drawable.fos_weather_weather_zhenyu;
    } else if (status.equals("大雨") || status.equals("暴雨")) {
      idx = R.drawable.fos_weather_weather_dayu;
    } else if (status.equals("阴转小雨") || status.equals("多云转小雨")) {
      idx = R.drawable.fos_weather_weather_yintoxiaoyu;
    } else if (status.equals("小雪") || containsIgnoreCase("snow", status)) {
      idx = R.drawable.fos_weather_weather_xiaoxue;
    } else if (status.equals("小到中雪") || status.equals("中雪") || status.equals("阵雪") || status.equals(
        "大雪") || status.equals("暴雪")) {
      idx = R.drawable.fos_weather_weather_zhongxue;
    } else if (status.equals("雨夹雪")) {
      idx = R.drawable.fos_weather_weather_yujiaxue;
    } else if (status.indexOf("雷") != -1) {
      idx = R.drawable.fos_weather_weather_lei;
    } else if (status.indexOf("雨") != -1) {
      idx = R.drawable.fos_weather_weather_zhongyu;
    } else if (status.indexOf("雪") != -1) {
      idx = R.drawable.fos_weather_weather_zhongxue;
    } else if (status.indexOf("云") != -1) {
      idx = R.drawable.fos_weather_weather_duoyun;
    } else {
      idx = R.drawable.fos_weather_weather_qing;
    }
    return idx;
  }

  /**
   * Only defers to AsyncTask; the integer from doInBackground is not used.
   */
  @Override protected void onPostExecute(Integer result) {
    super.onPostExecute(result);
  }
}
