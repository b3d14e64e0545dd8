/*
 * On a package-added broadcast, launches the new package when it matches the package name of
 * installInfo or of adInfo, and counts each match; a match with the ad also clears "url_gaosu".
 * When the count reaches exactly 2, appListUpdater.update runs.
 */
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
            // installInfo is checked first, so when both share a package name only the main-app
            // branch runs.
            if (pkgAdded.equals(activity.installInfo.getPackageName())) {
                FileUtil.launchApp(context, pkgAdded);
                receivedCount++;
            } else {
                if (pkgAdded.equals(activity.adInfo.getPackageName())) {
                    FileUtil.launchApp(context, pkgAdded);
                    receivedCount++;
                    PrefsUtil.putString(context, "url_gaosu",
                            null);
                }
            }
            // A main-app match followed by an ad match gives 1 and then 2, which triggers the
            // update; a third match makes 3 and does not trigger it.
            if (receivedCount == 2) {
                activity.appListUpdater.update();
            }

        }
    }
}
