/*
 * Forwards a click to clickThirdButton on each non-null registered ButtonListener. It drops the
 * click while the bottom bar's main button has alpha at or below 0.
 */
package com.oa.eastfirst.view;

import android.view.View;

class ThirdButtonClickListener implements View.OnClickListener {

    final BrowserBottomBar owner;

    ThirdButtonClickListener(BrowserBottomBar browserBottomBar) {
        this.owner = browserBottomBar;
    }

    @Override
    public void onClick(View v) {
        if (com.nineoldandroids.view.ViewHelper.getAlpha(owner.mainButton) <= 0)
            return;
        for (BrowserBottomBar.ButtonListener buttonListener : owner.listeners) {
            if (buttonListener != null) {
                buttonListener.clickThirdButton();
            }
        }
    }
}
