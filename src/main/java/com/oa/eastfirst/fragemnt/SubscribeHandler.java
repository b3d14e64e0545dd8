/*
 * Handles the subscribe fragment's messages, and ignores all of them while the fragment is
 * loading. Message 0 either redisplays after a pending refresh or asks the pager to reload this
 * tab; message 1 always asks.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Message;

import com.oa.eastfirst.util.DeviceUtils;

class SubscribeHandler extends Handler {
    final SubscribeNewsFragment fragment;

    SubscribeHandler(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.isLoading()) {
            return;
        }
        // 判断是否需要刷新页面
        if (msg.what == 0) {
            // A pending refresh takes priority: needReload is set, baseShow runs with null, and
            // the flag is cleared so this fires once.
            if (fragment.needsRefresh) {
                fragment.needReload = true;
                fragment.baseShow(null);
                fragment.needsRefresh = false;
            } else if ((fragment.isExpired() || fragment.newsList == null || fragment.newsList.size() <= 0)
                    && DeviceUtils.isNetworkConnected(fragment.getActivity())) {
                // The reload request carries what 7, the tab position in arg1 and the title in
                // obj. It is sent only for expired or empty data while a network is connected.
                Message res = new Message();
                res.what = 7;
                res.arg1 = fragment.position;
                res.obj = fragment.titleName;
                fragment.pager.getHandler().sendMessage(res);
            }
        } else if (msg.what == 1) {
            Message res = new Message();
            res.what = 7;
            res.arg1 = fragment.position;
            res.obj = fragment.titleName;
            fragment.pager.getHandler().sendMessage(res);
        }
        super.handleMessage(msg);
    }
}
