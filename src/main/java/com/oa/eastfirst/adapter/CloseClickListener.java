/*
 * Click handler for the weather detail adapter's close button. It finishes the adapter's context,
 * which must be a DetailWeather activity or the cast fails.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.activity.DetailWeather;

class CloseClickListener implements View.OnClickListener
{
    final WeatherDetailAdapter adapter;

    CloseClickListener(WeatherDetailAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        ((DetailWeather) this.adapter.context).finish();
    }
}
