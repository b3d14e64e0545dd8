/*
 * Keeps the tab strip in step with a ViewPager: selecting a page moves the tab selector, and
 * scrolling slides movingImage smoothly between tab positions.
 */
package com.oa.eastfirst.ui.widget;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;

import com.nineoldandroids.view.ViewHelper;

class TabPageChangeListener implements ViewPager.OnPageChangeListener{
	final NoFlowTabScrollView tabScrollView;

	TabPageChangeListener(NoFlowTabScrollView tabScrollView) {
		this.tabScrollView = tabScrollView;
	}

	
	@Override
	@SuppressLint("NewApi") 
	public void onPageSelected(int position) {
		tabScrollView.setSelector(position);
		
	}
	
	@Override
	@SuppressLint("NewApi") 
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Offset is (5 - tab count) * tabWidth + secondWidth + (position + positionOffset) *
		// tabWidth - padding; with 5 tabs, tabWidth 100, secondWidth 0, padding 10, halfway from
		// page 1 to 2 gives 140.
		ViewHelper.setTranslationX(tabScrollView.movingImage,
				(5-tabScrollView.texts.length)*tabScrollView.tabWidth + tabScrollView.secondWidth + (position + positionOffset) * tabScrollView.tabWidth
						- tabScrollView.padding);
	}
	
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
