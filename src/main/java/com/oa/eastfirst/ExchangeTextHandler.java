/*
 * Drives a repeating ticker on the points screen. Each message 0 moves autoText to the next
 * exchange record, shown as user name, the exchange string and goods name, then posts the next
 * tick two seconds later. The activity's exchangeIndex is shared state that walks the list and
 * wraps to zero.
 */
package com.oa.eastfirst;

import android.os.Handler;
import android.os.Message;

import com.guangsu.browser.R;

/**
 * 兑换文本更换消息处理
 */
class ExchangeTextHandler extends Handler {
    final IntegralActivity activity;

    ExchangeTextHandler(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.exchangeList != null && activity.exchangeList.size() > 0) {
                    activity.autoText.next();
                    activity.autoText.setText(activity.exchangeList.get(activity.exchangeIndex).getUserName()
                            + activity.getString(R.string.exchange)
                            + activity.exchangeList.get(activity.exchangeIndex).getGoodsName());
                    // Example: with 3 records and index 2, record 2 is shown and the index becomes
                    // 3. Since 3 is not below the size, the index wraps to 0.
                    activity.exchangeIndex++;
                    if (activity.exchangeIndex >= activity.exchangeList.size()) {
                        activity.exchangeIndex = 0;
                    }
                    // Removing any pending message 0 before posting keeps a single tick queued. A
                    // null or empty list ends the loop because nothing is rescheduled.
                    activity.handler.removeMessages(0);
                    activity.handler.sendEmptyMessageDelayed(0, 2000);
                }
                break;
        }
    }
}
