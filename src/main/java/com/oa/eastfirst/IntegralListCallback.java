/*
 * Handles the AQuery response for the exchange list. A JSON array is parsed through pareseJson,
 * after which exchangeList is read. The exchange bar is shown, and message 0 is sent to the
 * activity's handler to start the rotation, only when that list is non-empty. A null response or
 * an empty list hides the bar.
 */
package com.oa.eastfirst;

import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;

/**
 * 兑换页积分列表回调监听
 */
class IntegralListCallback extends AjaxCallback {
    final IntegralActivity activity;

    IntegralListCallback(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String url, Object obj, AjaxStatus status) {
        // The cast needs the request to have been made with JSONArray as its result type; any
        // other object throws ClassCastException.
        handleResult(url, (JSONArray) obj, status);
    }

    public void handleResult(String url, JSONArray jsonArray,
                             AjaxStatus status) {
        if (jsonArray != null) {
            activity.pareseJson(jsonArray);
            if (activity.exchangeList.size() <= 0) {
                activity.exchangeBar.setVisibility(View.GONE);// 不显示兑换条
            } else {
                activity.exchangeBar.setVisibility(View.VISIBLE);
                activity.handler.sendEmptyMessage(0);
            }
        } else {
            activity.exchangeBar.setVisibility(View.GONE);// 不显示兑换条
        }
    }
}
