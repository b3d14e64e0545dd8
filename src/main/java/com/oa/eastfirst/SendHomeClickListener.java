/*
 * Holds the activity, the site's info and the popup the row was shown in; a click sends one
 * broadcast carrying the site's title and url from the activity, then dismisses the popup.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.oa.eastfirst.domain.WebsiteInfo;

/**
 * The bookmark popup's "send to home" row: asks the home screen to add the site to its quick
 * navigation, then closes the popup.
 */
class SendHomeClickListener implements View.OnClickListener {
    final FavoritesActivity activity;
    final WebsiteInfo info;
    final PopupWindow popup;

    SendHomeClickListener(FavoritesActivity activity, WebsiteInfo info, PopupWindow popup) {
        this.activity = activity;
        this.info = info;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // Whatever receives this action does the adding; the listener neither waits for nor checks
        // a result.
        Intent broadcast = new Intent("com.dftt.save_url_to_home_icon");
        broadcast.putExtra("title", info.getTitle());
        broadcast.putExtra("url", info.getUrl());
        activity.sendBroadcast(broadcast);
        popup.dismiss();
    }
}
