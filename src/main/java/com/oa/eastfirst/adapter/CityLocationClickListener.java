/*
 * Click handler for the weather detail adapter. It opens the SelectProvince screen from the
 * adapter's context and then finishes that context, so the current screen does not stay behind it.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.activity.SelectProvince;

class CityLocationClickListener implements View.OnClickListener
{
    final WeatherDetailAdapter adapter;

    CityLocationClickListener(WeatherDetailAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.context, SelectProvince.class);
        adapter.context.startActivity(intent);
        ((Activity) this.adapter.context).finish();
    }
}
