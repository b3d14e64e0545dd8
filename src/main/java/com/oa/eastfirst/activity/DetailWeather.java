/*
 * Shows WeatherView's static forecast list in a ListView built in code, with no layout file.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.oa.eastfirst.adapter.WeatherDetailAdapter;
import com.oa.eastfirst.view.WeatherView;

/**
 * The forecast of the home header's weather (WeatherView.weatherList) as one list row with its
 * chart across the screen. Its buttons locate the city again (result 201 for MainActivity), open
 * SelectProvince, or close.
 */
public class DetailWeather extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter gets the list as it is when the screen is created.
		ListView listView = new ListView(this);
		// The adapter's third argument is the chart width in pixels.
		listView.setAdapter(new WeatherDetailAdapter(WeatherView.weatherList, this,
				getResources().getDisplayMetrics().widthPixels));
		setContentView(listView);
	}
}
