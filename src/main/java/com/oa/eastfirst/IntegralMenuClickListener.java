/*
 * Opens one screen for each menu position: 0 the message list, 1 feedback and 2 settings. Other
 * positions do nothing. Feedback and settings slide in from the right, while the message list uses
 * the default transition.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.guangsu.browser.R;
import com.oa.eastfirst.message.MessageListActivity;

/**
 * 积分页菜单点击事件（消息、反馈、设置）
 */
class IntegralMenuClickListener implements AdapterView.OnItemClickListener {
    final IntegralActivity activity;

    IntegralMenuClickListener(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.startActivity(new Intent(activity,
                    MessageListActivity.class));
        } else if (position == 1) {
            activity.startActivity(new Intent(activity,
                    FeedbackActivity.class));
            activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else if (position == 2) {
            // Settings is the only entry started for a result. It uses request code 10, which the
            // activity's result handling must match.
            activity.startActivityForResult(
                    new Intent(activity, SettingActivity.class), 10);
            activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);

        }
    }
}
