/*
 * Opens a URL in an external app, checking the network first. On Wi-Fi it opens the URL directly.
 * On any other connection it shows a confirm dialog, whose confirm and cancel listeners read this
 * task's context and url fields. With no network at all it does nothing.
 */
package com.oa.eastfirst;

import android.content.Context;

import com.guangsu.browser.R;
import com.oa.eastfirst.util.CommonDialog;
import com.oa.eastfirst.util.FileUtil;
import com.oa.eastfirst.util.HttpRequests;

/**
 * 第三方打开软件线程
 */
final class ExternalAppOpenTask implements Runnable {
    final Context context;
    final String url;

    ExternalAppOpenTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        if (HttpRequests.isWifiConnected(context)) {
            FileUtil.openApp(url, context);
        } else if (HttpRequests.isAnyNetworkConnected(context)) {
            try {
                CommonDialog dialog = new CommonDialog(context, true);
                dialog.setHeading(R.string.Tips);
                dialog.setMessage2(R.string.no_wifi)
                        .setConfirmButton(context.getString(R.string.Confirm),
                                new ConfirmDialogListener(this))
                        .setCancelButton(context.getString(R.string.Cancel),
                                new CancelDialogListener(this))
                        .show();
            } catch (Exception e) {
            }
            // This is reached only in the non-Wi-Fi branch, after show() returns and before the
            // user answers the dialog. The Wi-Fi and offline branches leave
            // MainActivity.sAddressForOtherApp as it is.
            MainActivity.sAddressForOtherApp = null;
        }
    }
}
