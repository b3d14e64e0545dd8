/*
 * Handles a bottom-bar click in one of two ways, chosen by the home button's id. With id 2 it
 * opens DecorCenter with DECORCENTER_WHICH set to 1 and broadcasts the close-menu action.
 * Otherwise it calls clickFifthButton on each non-null listener, unless the menu is showing. The
 * context must be an Activity for the casts to succeed.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;
import com.ixrinix.DecorCenter;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.domain.PageHolder;

class DecorSecondClickListener implements View.OnClickListener {
    private final BrowserBottomBar menu;
    private final Context context;

    DecorSecondClickListener(BrowserBottomBar menu, Context context) {
        this.menu = menu;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (menu.homeButton.getId() == 2) {
            Intent intent = new Intent(context, DecorCenter.class);
            intent.putExtra("DECORCENTER_WHICH", 1);
            intent.putExtra("DECORCENTER_ISSETWALL", "gs");
            ((Activity) context).startActivityForResult(intent, MainActivity.THEME_REQUEST_CODE);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            context.sendBroadcast(new Intent("com.dftt.CLOSEMENU"));

        } else {
            // While the shared menu flag is set, fifth-button clicks are dropped, but the
            // DecorCenter branch above does not check this flag.
            if (PageHolder.sIsShowMenu) {
                return;
            }

            for (BrowserBottomBar.ButtonListener listener : menu.listeners) {
                if (listener != null) {
                    listener.clickFifthButton();
                }
            }
        }
    }
}
