/*
 * Stores itself in a public field during onCreate, so listeners that hold the activity can use it
 * as a Context; the field is null before onCreate runs.
 */
package com.miraria.mobiletool;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * An activity that hands itself to its dialog listeners as context.
 */
public class HostActivity extends Activity {

	/** This activity, set in onCreate. */
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}
}
