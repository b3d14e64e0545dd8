package com.oa.eastfirst;

import android.app.Activity;

/**
 * The search screen a home-screen search shortcut opens. isSearchFromShortCut tells the browser
 * panel that the search came from that shortcut, so its search box opens with the keyboard.
 */
public class SearchActivity extends Activity {
    public static boolean isSearchFromShortCut;
}
