/*
 * Handles the click that takes the channel manager screen out of edit mode, by calling
 * changeEditState(false) on the owning activity.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * 订阅管理页退出编辑状态点击事件
 */
class ChannelEditClickListener implements View.OnClickListener {
    final ChannelManagerActivity activity;

    ChannelEditClickListener(ChannelManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changeEditState(false);
    }
}
