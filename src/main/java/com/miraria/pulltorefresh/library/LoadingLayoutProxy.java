/*
 * Passes each ILoadingLayout setter, in the order the layouts were added, to every LoadingLayout
 * collected so far. PullToRefreshBase.getLoadingLayoutProxy fills a fresh proxy with the header,
 * the footer or both before returning it.
 */
package com.miraria.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.miraria.pulltorefresh.library.loading.LoadingLayout;

import java.util.ArrayList;

/**
 * Hands each change on to every loading layout it was given, so the header and the footer can be
 * changed together or one at a time.
 */
class LoadingLayoutProxy implements ILoadingLayout {

	/**
	 * Holds at most one entry per layout; while it is empty, every setter does nothing.
	 */
	private final ArrayList<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

	/**
	 * Skips null and any layout already held, so asking for the same layout twice still applies
	 * each change to it once.
	 */
	void addLayout(LoadingLayout layout) {
		if (layout != null && !layouts.contains(layout)) {
			layouts.add(layout);
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) {
			layout.setLastUpdatedLabel(label);
		}
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		for (LoadingLayout layout : layouts) {
			layout.setLoadingDrawable(drawable);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setPullLabel(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setRefreshingLabel(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setReleaseLabel(releaseLabel);
		}
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		for (LoadingLayout layout : layouts) {
			layout.setTextTypeface(tf);
		}
	}
}
