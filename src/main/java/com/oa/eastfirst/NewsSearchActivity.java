/*
 * Builds the whole screen from one SearchView created in code, with no layout file, and sets its
 * mode from the launching intent.
 */
package com.oa.eastfirst;

import android.app.Activity;
import android.os.Bundle;

import com.oa.eastfirst.ui.widget.SearchView;

/**
 * The news search screen: a SearchView in the mode of the "type" extra (0 searches news, 1 finds
 * channels to subscribe, from the channel manager).
 */
public class NewsSearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchView searchView = new SearchView(this);
        setContentView(searchView);
        // A missing type extra gives mode 0.
        searchView.setMode(getIntent().getIntExtra("type", 0));
    }
}
