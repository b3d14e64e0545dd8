/*
 * Starts a search from the keyboard: the send action, or any key event with the Enter key code,
 * searches the current keyword with the three other parameters empty.
 */
package com.oa.eastfirst.ui.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener{
	final SearchView searchView;

	SearchEditorActionListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// event is checked for null because editor actions can arrive without a key event.
		if (actionId == EditorInfo.IME_ACTION_SEND || event != null&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			searchView.setSearchParams(searchView.searchKeyword, "", "", ""); 
			searchView.search(false);
		}
		
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs.
		return false;
	}

}
