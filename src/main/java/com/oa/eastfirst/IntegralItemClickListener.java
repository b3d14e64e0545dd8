/*
 * Routes taps on list positions 0 to 5. Position 0 opens the points web page, 1 starts a points
 * refresh thread, 2 opens the exchange history for the logged-in account, 3 opens favorites, 4
 * shares and 5 opens the rules page. Every position except 5 first needs an online account.
 * Positions 1, 2 and 5 also check the network before acting.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.activity.IntegralRuleActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.message.IntegralExchangeDetailActivity;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.ClickReporter;
import com.oa.eastfirst.util.DeviceUtils;
import com.oa.eastfirst.util.H5Urls;
import com.oa.eastfirst.view.MainUserPage;
import com.cyralin.framework.util.DeviceHelper;

/**
 * 积分页列表点击事件
 */
class IntegralItemClickListener implements AdapterView.OnItemClickListener {
    final IntegralActivity activity;

    IntegralItemClickListener(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 5 is the only item reachable without being online. Any other tap, including
        // positions above 5, starts LoginActivity for request code 1, slides it in and shows a
        // login prompt toast.
        if (!AccountManager.getInstance(AppContextHolder.getContext()).isOnLine() && position != 5) {
            activity.startActivityForResult(new Intent(activity,
                    LoginActivity.class), 1);
            activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            AppContextHolder.showToast(activity,
                    activity.getString(R.string.please_login_first));
        } else {
            if (position == 0) {
                Intent integralIntent = new Intent(activity,
                        com.oa.eastfirst.message.IntegralActivity.class);
                integralIntent
                        .putExtra("url", H5Urls.pointUrl);
                activity.startActivity(integralIntent);
            } else if (position == 1) {
                if (!DeviceHelper.isNetworkAvailable(AppContextHolder.getContext())) {
                    CustomToast.showToast(activity,
                            activity.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT);
                } else {
                    // The flag is set before the thread starts, so taps made while it is true
                    // start no second IntegralRefreshThread. This listener never sets the flag
                    // back to false.
                    if (!activity.isRequestingIntegral) {
                        activity.isRequestingIntegral = true;
                        new IntegralRefreshThread(this).start();
                    }
                }

            } else if (position == 2) {
                if (!DeviceHelper.isNetworkAvailable(activity)) {
                    CustomToast.showToast(activity,
                            activity.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT);
                } else {
                    // This second check uses isLoggedIn rather than isOnLine. If it fails,
                    // LoginActivity opens for request code 1 without the slide animation used in
                    // the first check.
                    if (!AccountManager.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
                        activity.startActivityForResult(new Intent(activity,
                                LoginActivity.class), 1);
                        AppContextHolder.showToast(activity,
                                activity.getString(R.string.please_login_first));
                    } else {
                        Intent integralIntent = new Intent(activity,
                                IntegralExchangeDetailActivity.class);
                        // The exchange history address ends with the accid from this account's
                        // getLoginInfo.
                        integralIntent
                                .putExtra(
                                        "url",
                                        "http://api.browser.example/history2/index/accid/"
                                                + AccountManager.getInstance(AppContextHolder.getContext()).getLoginInfo(activity)
                                                .getAccid());
                        activity.startActivity(integralIntent);
                    }
                }
            } else if (position == 3) {
                // Reports click code 8 before opening favorites.
                ClickReporter.report("8", null);
                activity.startActivity(new Intent(activity, FavoritesActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            } else if (position == 4) {
                MainUserPage.share(activity);
            } else if (position == 5) {
                // Position 5 checks the connection through DeviceUtils, while positions 1 and 2
                // use DeviceHelper. In every case, being offline shows a no-internet toast and
                // opens nothing.
                if (!DeviceUtils.isNetworkConnected(AppContextHolder.getContext())) {
                    AppContextHolder.showToast(activity,
                            activity.getString(R.string.no_internet));
                } else {
                    activity.startActivity(new Intent(activity,
                            IntegralRuleActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            }
        }
    }
}
