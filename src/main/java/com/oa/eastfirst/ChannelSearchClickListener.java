/*
 * Saves the channel changes first, then opens NewsSearchActivity with type 1 for a result, sliding
 * it in from the right.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;

/**
 * 订阅管理页搜索按钮点击事件
 */
class ChannelSearchClickListener implements View.OnClickListener {
    final ChannelManagerActivity activity;

    ChannelSearchClickListener(ChannelManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveChannel();
        Intent intent = new Intent(activity,
                NewsSearchActivity.class);
        intent.putExtra("type", 1);
        // The activity's result handling must match request code 30 to receive what the search
        // screen returns.
        activity.startActivityForResult(intent,
                30);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }
}
