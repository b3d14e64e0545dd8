package com.oa.eastfirst;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.guangsu.browser.R;

/**
 * The points screen, opened from the bottom bar (request 1). Only its entry is here; isGo asks
 * the home list, on return, to go back to its first page.
 */
public class IntegralActivity extends Activity {
    public static boolean isGo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.integral);
        setContentView(title);
    }
}
