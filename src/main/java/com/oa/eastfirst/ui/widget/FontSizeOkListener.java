/*
 * On OK, writes the popup's highlighted index through a new FontSizeManager and then closes the
 * popup, so the choice outlasts it.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;

import com.oa.eastfirst.settings.FontSizeManager;

class FontSizeOkListener implements View.OnClickListener {

    final FontSizePopupWindow popup;

    FontSizeOkListener(FontSizePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        FontSizeManager manager = new FontSizeManager(this.popup.mContext);
        manager.setFontSize(this.popup.selectedIndex);
        this.popup.dismiss();
    }
}
