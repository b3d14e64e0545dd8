/*
 * On a tap on an ad item, stores the item's shareResultUrl in BaseApplication.sUrlGetFlow. It then
 * broadcasts the item's URL, after MainActivity.processUrl, with action com.dftt.addwebview under
 * the "url" extra, which is the same broadcast AdButtonClickListener sends for non-APK links.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.entity.AdItem;

class AdItemClickListener implements View.OnClickListener {
    final AdItem item;
    final AppDetailView activity;

    AdItemClickListener(AppDetailView activity, AdItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        BaseApplication.sUrlGetFlow = item.shareResultUrl;
        Intent broadcastIntent = new Intent("com.dftt.addwebview");
        String adUrl = item.url;
        broadcastIntent.putExtra("url", MainActivity.processUrl(adUrl, activity.context));
        activity.context.sendBroadcast(broadcastIntent);
    }
}
