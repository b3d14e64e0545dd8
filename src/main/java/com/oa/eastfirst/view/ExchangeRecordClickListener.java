/*
 * Opens the exchange record screen from the integral page. It needs a network first, then a
 * logged-in account. Without a login it starts LoginActivity with request code 1 and shows a
 * please-login message.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.activity.ExchangeRecordActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.util.AppContextHolder;
import com.cyralin.framework.util.DeviceHelper;

class ExchangeRecordClickListener implements android.view.View.OnClickListener {
    private final MainIntegralPage page;

    ExchangeRecordClickListener(MainIntegralPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {

        // The cast runs before the network check, so a context that is not an Activity fails even
        // when offline.
        Activity activity = (Activity) page.context;
        if (!DeviceHelper.isNetworkAvailable(AppContextHolder.getContext())) {
            CustomToast.showToast(AppContextHolder.getContext(),
                    page.context.getString(R.string.no_internet), 0);
            return;
        }

        // Only isLoggedIn is checked here, unlike the bottom-bar integral entry, which also
        // requires isOnLine.
        if (AccountManager.getInstance(AppContextHolder.getContext()).isLoggedIn()) {

            activity.startActivity(new Intent(page.context, ExchangeRecordActivity.class));
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            // The message is shown after the login screen has been launched, using the page
            // context.
            AppContextHolder.showMessage(page.context, page.context.getString(R.string.please_login_first));
        }
    }
}
