/*
 * Search screen whose history lives in the private "search_history" preferences under the key
 * "history", as one comma-joined string. onCreate loads and splits that string, feeds up to 50
 * entries to the autocomplete field, and attaches listeners built with this activity to the search
 * and delete views. save appends the typed text unless it is already stored, and cleanHistory
 * empties the file and closes the screen.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.guangsu.browser.R;

public class SearchActivity extends Activity {
	/**
	 * Set when the search was started from the home-screen search shortcut: the browser panel's
	 * search box then does not select all its text on the first focus.
	 */
	public static boolean isSearchFromShortCut;

	private ArrayAdapter<String> mAdapter;
	AutoCompleteTextView mTxt;
	boolean isfromHome;
	private View search;
	private View right_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_search);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Only a "type" extra equal to "home" sets isfromHome; a missing bundle, a missing
			// extra or any other value leaves it false.
			String comeFrom = bundle.getString("type");
			if (comeFrom != null) {
				if (comeFrom.equals("home")) {
					isfromHome = true;
				}

			}
		}
		mTxt = (AutoCompleteTextView) findViewById(R.id.auto);
		search = findViewById(R.id.search);
		right_delete = findViewById(R.id.right_icon);
		SharedPreferences sp = getSharedPreferences("search_history",
				Context.MODE_PRIVATE);
		// With nothing saved, the placeholder string resource is used instead, so it becomes the
		// only suggestion after the split.
		String str = sp.getString("history", getString(R.string.no_serach_history));
		
		// Each entry is stored with a trailing comma, and split drops trailing empty strings, so
		// "a,b," gives ["a","b"].
		String[] arr = str.split(",");
		mAdapter = new ArrayAdapter<String>(this,
				 android.R.layout.simple_dropdown_item_1line, arr);
		// 最多显示50条历史记录
		if (arr.length > 50) {
			// save appends at the end, so this keeps the 50 oldest entries; with 60 stored,
			// entries 0 to 49 are shown.
			String[] newArr = new String[50];
			System.arraycopy(arr, 0, newArr, 0, 50);
			mAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, newArr);
		}
		mTxt.setAdapter(mAdapter);
		search.setOnClickListener(new SaveHistoryListener(this));
		right_delete.setOnClickListener(new CleanHistoryListener(this));
		// Posting through the text field runs ShowKeyboardTask on the UI thread 500 ms after
		// creation, once the layout has had time to attach.
		mTxt.postDelayed(new ShowKeyboardTask(this), 500);
	}

	/**
	 * Any failure while hiding the keyboard is caught and printed here, so callers never get an
	 * exception from it.
	 */
	final void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mTxt.getWindowToken(), 0);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void save() {

		String txt = mTxt.getText().toString();
		SharedPreferences sp = getSharedPreferences("search_history",
				Context.MODE_PRIVATE);
		String str = sp.getString("history", "");

		StringBuilder sb = new StringBuilder(str).append(txt + ",");
		// The stored string is searched for the text followed by a comma, and only when that is
		// absent is the appended builder written back; "a,b," plus "c" becomes "a,b,c,".
		if (!str.contains(txt + ",")) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("history", sb.toString());
			ed.commit();
			Toast.makeText(this, txt + getString(R.string.add_success), Toast.LENGTH_SHORT).show();
		} else {
			 Toast.makeText(this, txt + getString(R.string.ecited),Toast.LENGTH_SHORT).show();
		}

	}

	public void cleanHistory(View view) {
		SharedPreferences settings = getSharedPreferences("search_history", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// clear() removes every key in the search_history file, and finish() then closes the
		// screen after the toast is shown.
		editor.clear();
		editor.commit();
		Toast.makeText(this, getString(R.string.clean_success), Toast.LENGTH_SHORT).show();
		finish();

	}

}
