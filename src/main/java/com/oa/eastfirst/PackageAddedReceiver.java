package com.oa.eastfirst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixrinix.PrefsUtil;
import com.oa.eastfirst.util.FileUtil;

class PackageAddedReceiver extends BroadcastReceiver {
    final AppDetailView activity;
    int receivedCount = 0;

    PackageAddedReceiver(AppDetailView activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) { // 接收安装广播
            Uri uri = intent.getData();
            String pkgAdded = uri.getSchemeSpecificPart();
            FileUtil.launchApp(context, pkgAdded);
            if (pkgAdded.equals(activity.installInfo.getPackageName())) {
                receivedCount++;
            } else {
                if (pkgAdded.equals(activity.adInfo.getPackageName())) {
                    receivedCount++;
                    PrefsUtil.putString(context, "url_gaosu",
                            null);
                }
            }
            if (receivedCount == 2) {
                activity.appListUpdater.update();
            }

        }
    }
}
