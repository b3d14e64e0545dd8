/*
 * Routes broadcasts to the owning NewsFragment by their action string: an address to open, a
 * request to close the menu, a page to save as a home icon, or a weather refresh. The receiver
 * keeps no state beyond the fragment it was built with, so every branch acts through that
 * fragment, its main activity or the given context.
 */
package com.oa.eastfirst.fragemnt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.guangsu.browser.R;
import com.oa.eastfirst.domain.SaveUrlBO;
import com.oa.eastfirst.store.HomeIconSource;
import com.oa.eastfirst.util.AppContextHolder;

class ActionReceiver extends BroadcastReceiver {
    final NewsFragment fragment;

    ActionReceiver(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are dropped here, before any of the equals calls below
        // could run on a null action.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals("com.dftt.addwebview")) {
            String url = intent.getStringExtra("url");
            fragment.loadUrlSafely(url);
        } else if (intent.getAction().equals("com.dftt.CLOSEMENU")) {
            fragment.mainActivity.closeOrOpenMenu(true);
        } else if (intent.getAction().equals("com.dftt.save_url_to_home_icon")) {
            Bundle bundle = intent.getExtras();
            String name = bundle.getString("title");
            String url = bundle.getString("url");

            SaveUrlBO saveUrlBO = new SaveUrlBO();
            saveUrlBO.setTitle(name);
            saveUrlBO.setUrl(url);

            if (saveUrlBO != null) {
                HomeIconSource source = new HomeIconSource(context);
                // A page that is already saved only gets a toast, and otherwise it is stored, so
                // sending the same page twice never adds a second icon.
                if (source.isSaved(saveUrlBO)) {
                    AppContextHolder.showToast(fragment.mainActivity, context.getString(R.string.already_saved_neturl));
                } else {
                    source.save(saveUrlBO, false);
                }
            }
        } else if (intent.getAction().equals("com.dftt.WEATHER")) {
            fragment.topHeader.refresh();
        }
    }
}
