/*
 * Handles the confirm button of the delete dialog: a non-empty item removes that history entry, an
 * empty or null item clears all history, and the dialog is dismissed in both cases.
 */
package com.oa.eastfirst.view.search;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
    final SearchHistoryController controller;
    final String deleteItem;
    final Dialog dialog;

    ClearHistoryClickListener(SearchHistoryController controller, String delete_item, Dialog dialog) {
        super();
        this.controller = controller;
        deleteItem = delete_item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(deleteItem)) {
            controller.removeHistoryItem(deleteItem);
        } else {
            controller.clearHistory();
        }
        dialog.dismiss();
    }
}
