/*
 * Receives the XML ad description for an AppDetailView, shows the ad layout, builds owner.adInfo
 * and then wires the download button to an AdButtonClickListener. Before wiring, it scans the APK
 * files FileUtil finds. A file whose path contains the last segment of the ad URL marks the ad as
 * already downloaded, with install as its status. onStart, onFinish and onError do nothing, so
 * after a failed request the layout and the button listener stay as they were.
 */
package com.oa.eastfirst;

import android.view.View;

import com.androidquery.util.XmlDom;
import com.guangsu.browser.R;
import com.miraria.mobiletool.StringUtil;
import com.oa.eastfirst.entity.AdInfo;
import com.oa.eastfirst.entity.ApkInfo;
import com.oa.eastfirst.util.FileUtil;
import com.oa.eastfirst.util.HttpRequests;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AdInfoLoadCallback implements HttpRequests.Callback<XmlDom> {
    final AppDetailView owner;

    AdInfoLoadCallback(AppDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onFinish(String url) {
    }

    @Override
    public void onSuccess(XmlDom data, String url) {
        // The layout becomes visible even when data is null, but in that case no adInfo and no
        // click listener are set.
        owner.adLayout.setVisibility(View.VISIBLE);
        if (data != null) {
            XmlDom item = data;
            // ButtonText is always read from the root, even when the other fields come from the
            // first App child, and it is kept as the memo.
            String defaultButtonText = item.text("ButtonText");
            List<XmlDom> appList = item.tags("App");
            // Without an "App" element the root itself describes the ad
            if (appList == null || appList.isEmpty()) {
                item = data;
            } else {
                item = appList.get(0);
            }
            owner.adInfo = new AdInfo();
            owner.adInfo.setUrl(StringUtil.clean(item.text("downurl")));
            AppDetailView.extraApkUrl = owner.adInfo.getUrl();
            owner.adInfo.setName(StringUtil.clean(item.text("title")));
            owner.adInfo.setMemo(defaultButtonText);
            owner.adInfo.setPackageName(StringUtil.clean(item.text("packagename")));
            // The brief is the text after the last slash. A URL ending in /files/app.apk gives
            // app.apk, and a URL with no slash gives the whole string, because lastIndexOf returns
            // -1 and substring starts at 0.
            owner.adInfo.setBrief(owner.adInfo.getUrl().substring(
                    owner.adInfo.getUrl().lastIndexOf("/") + 1));
            ArrayList<ApkInfo> applist = FileUtil
                    .getApkList(owner.context);
            boolean installed = false;
            if (applist != null) {
                Iterator<ApkInfo> it = applist.iterator();
                while (it.hasNext()) {
                    ApkInfo apk = it
                            .next();
                    // The paths are matched by substring, so the first listed file whose path
                    // contains the brief wins.
                    if (apk != null
                            && owner.adInfo != null
                            && apk.getPath().contains(
                                    owner.adInfo.getBrief())) {
                        owner.adInfo.setApkPath(apk.getPath());
                        owner.adInfo.setPackageName(apk
                                .getPkg());
                        owner.adInfo.setInstallStatus(owner.context
                                .getString(R.string.com_install));
                        installed = true;
                        break;
                    }
                }
            }
            if (installed == false) {
                owner.adInfo.setInstallStatus(owner.context
                        .getResources().getString(R.string.download_tips2));
            }
            owner.downloadButton
                    .setOnClickListener(new AdButtonClickListener(this));

        }
    }

    @Override
    public void onError(HttpRequests.ErrorType type, String url, String error) {
    }
}
