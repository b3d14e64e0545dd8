/*
 * PagerAdapter that serves a list of WebPage objects, and each page's own view serves as its pager
 * item key. The constructor registers a page-change listener on the given ViewPager, so the
 * adapter must be created with the pager it serves. Selecting the second page adds another page
 * through WebViewHelper.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class WebViewAdapter extends PagerAdapter {

	private ArrayList<WebPage> pages = new ArrayList<WebPage>();
	Context context;

	public WebViewAdapter(Context context, ViewPager viewPager) {
		this.context = context;
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * Returns the list field itself, not a copy, so pages added through it change getCount.
	 */
	public ArrayList<WebPage> getPages() {
		return pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object key) {
		// instantiateItem returns the page view as the key, so comparing by identity is enough.
		return view == key;
	}

	@Override
	public Object instantiateItem(ViewGroup containre, int position) {
		View view = pages.get(position).getPageView();
		containre.addView(view);
		// onAttached runs only after the view has been added to the container.
		pages.get(position).onAttached();
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			System.out.println("onPageSelected" + position);
			// addPage is called every time position 1 is selected, not only the first time.
			if(position == 1){
				 WebViewHelper.addPage(context,WebViewAdapter.this, "http://www.youku.com");
			}
		}

	}

}
