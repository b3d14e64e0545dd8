/*
 * Supplies a ViewPager with the given fragments, using the names of the matching TitleInfo entries
 * as page titles.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;

public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private FragmentManager fragmentManager;
	private ArrayList<BaseFragment> fragments;
	private ArrayList<TitleInfo> titles;
	private Activity activity;

	public NewsFragmentPagerAdapter(Activity activity, FragmentManager fm, ArrayList<BaseFragment> fraglist,
									ArrayList<TitleInfo> titles) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fraglist;
		this.titles = titles;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {

		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every page as gone after
		// notifyDataSetChanged and fetch each one again through getItem, so changes to the
		// fragment list show up.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs an entry for every fragment index, or this throws.
		return titles.get(position).getName();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

}
