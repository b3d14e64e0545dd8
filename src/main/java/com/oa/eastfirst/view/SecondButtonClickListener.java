/*
 * Calls clickSecondButton on each non-null bottom-bar listener, unless the menu is showing or the
 * go button's alpha is zero.
 */
package com.oa.eastfirst.view;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.domain.PageHolder;

class SecondButtonClickListener implements View.OnClickListener {
    private final BrowserBottomBar menu;

    SecondButtonClickListener(BrowserBottomBar menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {

        // The shared menu flag is checked before the alpha test, so a showing menu drops the click
        // regardless of visibility.
        if (PageHolder.sIsShowMenu) {
            return;
        }

        // Ignore clicks while the button is fully transparent
        if (!(ViewHelper.getAlpha(menu.goButton) > 0.0F)) {
            return;
        }

        for (BrowserBottomBar.ButtonListener listener : menu.listeners) {
            if (listener != null) {
                listener.clickSecondButton();
            }
        }
    }
}
