/*
 * Closes the font size popup when cancel is tapped, leaving the saved size unchanged.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;

class FontSizeCancelListener implements View.OnClickListener {

    final FontSizePopupWindow popup;

    FontSizeCancelListener(FontSizePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
    }
}
