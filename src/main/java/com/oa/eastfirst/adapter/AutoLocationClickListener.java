/*
 * Click handler for the weather detail adapter. It finishes the adapter's context, which must be
 * an Activity, with result code 201 for whatever started it.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.view.View;

class AutoLocationClickListener implements View.OnClickListener
{

    final WeatherDetailAdapter adapter;

    AutoLocationClickListener(WeatherDetailAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        Activity mContext = (Activity) this.adapter.context;
        mContext.setResult(201);
        mContext.finish();
    }
}
