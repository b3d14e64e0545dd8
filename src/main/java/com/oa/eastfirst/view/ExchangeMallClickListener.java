/*
 * Opens the exchange mall screen from the integral page only when a network is available.
 * Otherwise it shows a no-internet toast and returns.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.activity.ExchangeMallActivity;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.util.AppContextHolder;
import com.cyralin.framework.util.DeviceHelper;

class ExchangeMallClickListener implements android.view.View.OnClickListener {
    private final MainIntegralPage page;

    ExchangeMallClickListener(MainIntegralPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked against the application context, while the toast text comes from
        // the page's own context.
        if (!DeviceHelper.isNetworkAvailable(AppContextHolder.getContext())) {
            CustomToast.showToast(AppContextHolder.getContext(),
                    page.context.getString(R.string.no_internet), 0);
            return;
        }

        // page.context must be an Activity for this cast and the slide transition.
        Activity activity = (Activity) page.context;
        activity.startActivity(new Intent(page.context, ExchangeMallActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }
}
