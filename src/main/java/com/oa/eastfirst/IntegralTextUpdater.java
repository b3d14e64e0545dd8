/*
 * Fills the points screen texts after IntegralLoginThread has saved login info. The share count is
 * read from the preference share_count, which defaults to 0.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;

class IntegralTextUpdater implements Runnable {
    final IntegralLoginThread task;

    IntegralTextUpdater(IntegralLoginThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        int shareCount = PrefUtil.getInt(AppContextHolder.getContext(),
                "share_count", 0);
        if (task.activity.isLogin()) {
            // Bonus values are divided by 100f and printed as floats, so 1234 shows as 12.34 and
            // 100 shows as 1.0.
            task.activity.bonusText
                    .setText(String.valueOf(task.info.getBonus() / 100f));
            task.activity.yesterdayBonusText.setText(String.valueOf(task.info
                    .getYesterdaybonus() / 100f));
            task.activity.shareCountText.setText(String.valueOf(shareCount));
        } else {
            task.activity.bonusText.setText("0.00");
            task.activity.yesterdayBonusText.setText("0.00");
            task.activity.shareCountText.setText("0.00");
        }
        // This runs after both branches, so the share count text always ends up showing the stored
        // count, including when logged out.
        task.activity.shareCountText.setText(String.valueOf(shareCount));
    }
}
