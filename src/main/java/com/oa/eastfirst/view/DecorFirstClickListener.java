/*
 * Handles a bottom-bar click in one of two ways, chosen by the back button's view id. With id 1 it
 * opens DecorCenter for a result and broadcasts the close-menu action. Otherwise it calls
 * clickFristButton on every registered listener. The context must be an Activity for the casts to
 * succeed.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;
import com.ixrinix.DecorCenter;
import com.oa.eastfirst.MainActivity;

class DecorFirstClickListener implements View.OnClickListener {
    private final BrowserBottomBar menu;
    private final Context context;

    DecorFirstClickListener(BrowserBottomBar menu, Context context) {
        this.menu = menu;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The branch depends on the back button's id, not on the clicked view v.
        if (menu.backButton.getId() == 1) {

            Intent intent = new Intent(context, DecorCenter.class);
            intent.putExtra("DECORCENTER_WHICH", 0);
            intent.putExtra("DECORCENTER_ISSETWALL", "gs");
            ((Activity) context).startActivityForResult(intent, MainActivity.THEME_REQUEST_CODE);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            context.sendBroadcast(new Intent("com.dftt.CLOSEMENU"));
        } else {
            for (BrowserBottomBar.ButtonListener listener : menu.listeners) {
                // Null entries in the listener list are skipped instead of throwing.
                if (listener != null) {
                    listener.clickFristButton();
                }
            }
        }
    }
}
