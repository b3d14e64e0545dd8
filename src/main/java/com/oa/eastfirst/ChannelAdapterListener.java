/*
 * Forwards the adapter's item click to the channel manager. It passes the group, the tapped view
 * and the position in the order onUserChannelClick takes them.
 */
package com.oa.eastfirst;

import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.adapter.ChannelAdapter;

/**
 * A tap on a user channel in the edit state: removes it.
 */
class ChannelAdapterListener implements ChannelAdapter.OnItemClickListener {
    final ChannelManagerActivity activity;

    ChannelAdapterListener(ChannelManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, View view, ViewGroup group) {
        activity.onUserChannelClick(group, view, position);
    }
}
