/*
 * Maps a tapped font size row to its index 0 to 3 and highlights it in the popup; nothing is saved
 * until OK is pressed.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;

import com.guangsu.browser.R;

class FontSizeItemListener implements View.OnClickListener {

    final FontSizePopupWindow popup;

    FontSizeItemListener(FontSizePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        int index;
        switch (v.getId()) {
            case R.id.ll_font_size_1:
                index = 0;
                break;
            case R.id.ll_font_size_2:
                index = 1;
                break;
            case R.id.ll_font_size_3:
                index = 2;
                break;
            case R.id.ll_font_size_4:
                index = 3;
                break;
            // An unknown view id falls back to index 1, the same default the popup uses for an out
            // of range saved size.
            default:
                index = 1;
                break;
        }
        this.popup.updateSelection(index);
    }
}
