/*
 * Keeps the forecast in the static weatherList and renders its first entry. refresh(boolean)
 * decides what to fetch. On a forced locate, or with no saved city, it asks CityRequester for a
 * city and loads that; otherwise it loads the saved city only when nothing is cached. WeatherTask
 * reports back to the handler: a success stamps the update time, and a failure starts the next
 * try. load records the city and try count the handler needs to repeat the request.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrinix.PrefsUtil;
import com.oa.eastfirst.activity.DetailWeather;
import com.oa.eastfirst.callback.ResultCallback;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.CityRequester;
import com.oa.eastfirst.util.CitySelectListener;
import com.oa.eastfirst.util.EventBus;
import com.oa.eastfirst.util.WeatherInfo;
import com.oa.eastfirst.util.WeatherTask;

import java.util.ArrayList;

/**
 * The weather line of the home header: today's icon, city, weather and temperature from the last
 * forecast fetched (weatherList, shared with the detail screen). It fetches the forecast of the
 * chosen city (AppConstants.localCityKey) quietly; with no city chosen, or when asked to locate
 * again, it first asks the server for the device's city. A tap opens DetailWeather for the result
 * MainActivity handles.
 */
public class WeatherView extends LinearLayout implements View.OnClickListener {
    /** MainActivity.REQUEST_CODE_WEATHER: its onActivityResult refreshes the header on 201. */
    public static final int REQUEST_CODE_WEATHER = 202;
    /** WeatherTask's answers to the handler. */
    static final int MSG_FAILED = 16;
    static final int MSG_LOADED = 17;
    /** A failed fetch is tried again up to this many times in all. */
    static final int MAX_TRIES = 3;

    /** The last forecast fetched, day by day; null until one has come in. */
    public static ArrayList<WeatherInfo> weatherList;

    private ImageView iconView;
    private TextView textView;
    private String city;
    private int tries;

    /**
     * Bound to the main looper, so the task's answers are handled on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOADED) {
                markUpdated(getContext());
            } else if (msg.what == MSG_FAILED && tries + 1 < MAX_TRIES) {
                // Example: the first load has tries 0. A failure retries with 1, and a second
                // failure retries with 2. A third failure stops, since 2 + 1 is not below 3, which
                // makes three attempts in all.
                load(city, tries + 1);
            }
        }
    };

    public WeatherView(Context context) {
        super(context);
        init();
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(getContext());
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(getContext());
        textView.setPadding(8, 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        refresh();
    }

    /** Shown in the header: fetches the forecast if there is none yet. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh(false);
    }

    /** Keeps when the forecast came in; the detail screen shows it as the update time. */
    public static void markUpdated(Context context) {
        // Stored as epoch milliseconds under the key "time" in the preferences file "time".
        context.getSharedPreferences("time", Context.MODE_PRIVATE).edit()
                .putLong("time", System.currentTimeMillis()).apply();
    }

    /** Shows today's part of the last forecast. */
    public void refresh() {
        // With no forecast, or an empty one, the icon is hidden and the text cleared rather than
        // keeping old values.
        WeatherInfo today = weatherList == null || weatherList.isEmpty() ? null : weatherList.get(0);
        if (today == null) {
            iconView.setVisibility(GONE);
            textView.setText("");
            return;
        }
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(today.iconRes);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(today.name)) {
            // Only the part of the name before the first colon is shown; a name without a colon is
            // shown whole.
            sb.append(today.name.split(":")[0]).append("  ");
        }
        // A null weather or temperature shows as empty, and the final trim drops the leftover
        // spaces.
        sb.append(today.weather == null ? "" : today.weather.trim()).append("  ")
                .append(today.temperature == null ? "" : today.temperature);
        textView.setText(sb.toString().trim());
    }

    /**
     * Fetches the forecast when there is none yet; force locates the device's city again first
     * (the detail screen's auto-location), as does having no city chosen.
     */
    public void refresh(boolean force) {
        String chosen = PrefsUtil.getValue(getContext(), AppConstants.localCityKey);
        // A forced call or a missing city always relocates, even when a forecast is cached. A
        // saved city is fetched only when nothing is cached yet.
        if (force || TextUtils.isEmpty(chosen)) {
            locate();
        } else if (weatherList == null) {
            load(chosen, 0);
        }
        // The cached forecast shows at once; the fetch answers later through the handler.
        refresh();
    }

    private void locate() {
        final Context app = getContext().getApplicationContext();
        CityRequester requester = new CityRequester();
        requester.setCallback(new CitySelectListener(new EventBus(), app, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // The located city is loaded starting from its first try.
                load(String.valueOf(result), 0);
            }
        }));
        requester.requestCities(app, true);
    }

    void load(String cityName, int tryCount) {
        city = cityName;
        // Kept so that the handler can repeat this city with the next try count.
        tries = tryCount;
        // The application context: the header fetches without a loading dialog.
        new WeatherTask(getContext().getApplicationContext(), handler, cityName, tryCount, this).execute();
    }

    @Override
    public void onClick(View v) {
        // Before any forecast has arrived, a tap fetches one instead of opening the detail screen.
        // Starting that screen for a result needs an Activity context.
        if (weatherList == null) {
            refresh(false);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(new Intent(getContext(), DetailWeather.class),
                    REQUEST_CODE_WEATHER);
        }
    }
}
