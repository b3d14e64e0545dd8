/*
 * Keeps the search field's cursor at the end of its text: after every edit the selection moves to
 * the last position. The other two callbacks do nothing.
 */
package com.oa.eastfirst.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final SearchView searchView;

    SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.searchView.searchEdit.setSelection(editable.length());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2,
                                  int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
