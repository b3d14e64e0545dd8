/*
 * Builds a two-level list from the weather_cities array and reuses one ListView for both levels by
 * swapping adapters. The province field is the state: null while provinces show, the tapped name
 * while that province's cities show. A city tap publishes "province:city" through EventBus to
 * CitySelectListener, whose callback starts WeatherTask with this screen's handler, and that
 * handler's reply closes the screen.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.guangsu.browser.R;
import com.oa.eastfirst.adapter.CityListAdapter;
import com.oa.eastfirst.callback.ResultCallback;
import com.oa.eastfirst.util.CitySelectListener;
import com.oa.eastfirst.util.EventBus;
import com.oa.eastfirst.util.WeatherTask;
import com.oa.eastfirst.view.WeatherView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The choice of the weather's city: the provinces, then the cities of the one tapped. The chosen
 * "province:city" is kept by CitySelectListener; then its forecast is fetched (with the loading
 * dialog), which also refreshes the home header through the "com.dftt.WEATHER" broadcast, and
 * the screen closes. Back from the cities returns to the provinces.
 */
public class SelectProvince extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * LinkedHashMap keeps provinces in the order they first appear in the array, and each list
	 * keeps its cities in array order.
	 */
	private final LinkedHashMap<String, List<Map<String, Object>>> provinces = new LinkedHashMap<String, List<Map<String, Object>>>();
	private ListView listView;
	private String province;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Whatever the reply, the screen closes; only what 17 also marks the weather view
			// updated.
			if (msg.what == 17) {
				WeatherView.markUpdated(SelectProvince.this);
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.choose_city);
		for (String item : getResources().getStringArray(R.array.weather_cities)) {
			// Each entry must hold a colon: the part before it is the province, the part after it
			// is the city. For "A:x", "A:y", "B:z" this gives A with x and y, then B with z.
			String[] pc = item.split(":");
			List<Map<String, Object>> cities = provinces.get(pc[0]);
			if (cities == null) {
				cities = new ArrayList<Map<String, Object>>();
				provinces.put(pc[0], cities);
			}
			cities.add(entry(pc[1]));
		}
		listView = new ListView(this);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		showProvinces();
	}

	private static Map<String, Object> entry(String name) {
		Map<String, Object> map = new HashMap<String, Object>();
		// "Name" is the key that onItemClick reads back from the adapter's items at both levels.
		map.put("Name", name);
		return map;
	}

	private void showProvinces() {
		province = null;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String name : provinces.keySet()) {
			list.add(entry(name));
		}
		listView.setAdapter(new CityListAdapter(this, list));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = String.valueOf(((Map<?, ?>) parent.getItemAtPosition(position)).get("Name"));
		// A null province means the tap was on a province, so nothing is published until a city is
		// tapped.
		if (province == null) {
			province = name;
			listView.setAdapter(new CityListAdapter(this, provinces.get(name)));
			return;
		}
		EventBus.EventPublisher publisher = new EventBus().new EventPublisher();
		publisher.addListener(new CitySelectListener(new EventBus(), this, new ResultCallback() {
			@Override
			public void onResult(Object city) {
				new WeatherTask(SelectProvince.this, handler, String.valueOf(city), 0, null).execute();
			}
		}));
		publisher.publish(province + ":" + name);
	}

	@Override
	public void onBackPressed() {
		if (province != null) {
			showProvinces();
		} else {
			super.onBackPressed();
		}
	}
}
