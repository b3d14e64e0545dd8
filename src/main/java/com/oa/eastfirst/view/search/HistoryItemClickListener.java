/*
 * Handles taps on the suggestion list. A real item goes to the web panel's onSearchTagSelected.
 * The null clear row hides the keyboard and opens the delete dialog with an empty item, so
 * confirming clears all history.
 */
package com.oa.eastfirst.view.search;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener
        implements
        AdapterView.OnItemClickListener {
    final SearchHistoryController controller;

    HistoryItemClickListener(SearchHistoryController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchItem obj = (SearchItem) controller.adapter
                .getItem(position);
        if (obj != null)
            controller.webClient.onSearchTagSelected(obj);
        else {
            controller.hideKeyboard();
            controller.showDeleteDialog(controller.context, "");
        }
    }
}
