/*
 * Opens the integral rules screen from the integral page when the device is connected. Otherwise
 * it shows a no-internet message and returns.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.activity.IntegralRuleActivity;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.DeviceUtils;

class IntegralRuleClickListener implements android.view.View.OnClickListener {
    private final MainIntegralPage page;

    IntegralRuleClickListener(MainIntegralPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // This uses DeviceUtils.isNetworkConnected and AppContextHolder.showMessage, whereas the
        // mall and record handlers use DeviceHelper and a toast.
        if (!DeviceUtils.isNetworkConnected(AppContextHolder.getContext())) {
            AppContextHolder.showMessage(page.context,
                    page.context.getString(R.string.no_internet));
            return;
        }
        // page.context must be an Activity.
        Activity activity = (Activity) page.context;
        activity.startActivity(new Intent(page.context, IntegralRuleActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
