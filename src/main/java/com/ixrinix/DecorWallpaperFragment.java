/*
 * Hosts a tabbed ViewPager of two DecorWallpaperItemFragment pages, built with the sort orders new
 * and hot, under titles taken from a string array resource. The right title button starts
 * DecorCenter.goCrop with no source Uri and waits for a result with request code 1111. The left
 * button does nothing here.
 */
package com.ixrinix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miraria.R;
import com.miraria.lib.viewpagerindicator.TabPageIndicator;

public class DecorWallpaperFragment extends BaseFragment {

	ViewPager pager;
	String[] tabTitles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read in onCreate so the titles exist before onCreateView builds the adapter, which uses
		// them for the tab labels and the page count.
		tabTitles = resources.getStringArray(R.array.decor_wallpaper_content_tabs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_theme, null);

		WallpaperPagerAdapter pageAdapter = new WallpaperPagerAdapter(fragmentManager);
		pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(pageAdapter);

		TabPageIndicator tabIndicator = (TabPageIndicator) view
				.findViewById(R.id.indicator);
		tabIndicator.setViewPager(pager);

		return view;
	}

	@Override
	public void onLeftClick(Context context) {
	}

	@Override
	public int getRightIconRes() {
		return R.drawable.fos_dc_local;
	}

	@Override
	public void onRightClick(Context context) {
		Intent intent = DecorCenter.goCrop(context, null);
		((DecorCenter) context).startActivityForResult(intent, 1111);
	}

	class WallpaperPagerAdapter extends FragmentPagerAdapter {

		DecorWallpaperItemFragment newFragment, hotFragment;

		public WallpaperPagerAdapter(FragmentManager fm) {
			super(fm);

			// Both pages are created once here, and every getItem call returns these same
			// instances.
			newFragment = new DecorWallpaperItemFragment(fm, "new");
			hotFragment = new DecorWallpaperItemFragment(fm, "hot");
		}

		@Override
		public Fragment getItem(int position) {
			// Only positions 0 and 1 map to a fragment. Any other position yields null.
			if (position == 0) {
				return newFragment;
			} else if (position == 1) {
				return hotFragment;
			} else {
				return null;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo wraps the index into the array, so with two titles position 3 gets title
			// 1.
			return tabTitles[position % tabTitles.length];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
	}
}
