/*
 * Handles a click on the header's subscribe button. It stops when a subscribe is already under way
 * or the stored count is above 50, and skips a name already in the record. Otherwise it asks the
 * adapter to store the channel, relabels the button, raises the count and saves the updated
 * record.
 */
package com.oa.eastfirst.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.util.ToastUtil;

class SubscribeClickListener implements View.OnClickListener {
    final NewsListAdapter adapter;
    /**
     * The preference string as read when the header was bound, not re-read on click.
     */
    final String subscribedChannels;
    final String channelName;
    final TopNewsInfo item;
    final TextView button;

    SubscribeClickListener(NewsListAdapter adapter, String subscribedChannels, String channelName, TopNewsInfo item, TextView button) {
        this.adapter = adapter;
        this.subscribedChannels = subscribedChannels;
        this.channelName = channelName;
        this.item = item;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (adapter.subscribing)
            return;
        // The count defaults to 1 when absent, so the first subscribe stores 2, and clicks are
        // refused once the stored value reaches 51.
        int count = PrefUtil.getInt(AppContextHolder.getContext(), "subscribe_channel_count", 1);
        if (count > 50) {
            ToastUtil.show(adapter.activity, R.string.not_dingyue);
            return;
        }
        adapter.subscribing = true;
        if (!TextUtils.isEmpty(subscribedChannels) && subscribedChannels.contains("|" + channelName + "|"))
            return;
        // Example: a record of "|a|" plus channel b gives "|a||b|", which the contains check in
        // getView matches by whole entry.
        adapter.subscribeRecord.append(subscribedChannels == null ? "" : subscribedChannels).append("|" + channelName + "|");
        adapter.subscribeChannel(item.getTopic());
        button.setText(R.string.already_dingyue);
        count++;
        PrefUtil.putInt2(AppContextHolder.getContext(), "subscribe_channel_count", count);
        // The whole record replaces the stored subscribe_channel value.
        PrefUtil.putString(AppContextHolder.getContext(), "subscribe_channel", adapter.subscribeRecord.toString());
        ToastUtil.show(adapter.activity, R.string.success_dingyue);
    }
}
