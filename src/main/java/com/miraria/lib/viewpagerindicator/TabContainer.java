/*
 * With no attribute set passed, every value the LinearLayout reads comes from the theme style that
 * defStyleAttr points to.
 */
package com.miraria.lib.viewpagerindicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row that holds the tabs. It takes its look (background, dividers) from the theme style
 * named by defStyleAttr.
 */
class TabContainer extends LinearLayout {

	TabContainer(Context context, int defStyleAttr) {
		super(context, null, defStyleAttr);
	}
}
