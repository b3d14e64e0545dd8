/*
 * Declares the setters that restyle a pull-to-refresh header or footer. LoadingLayoutProxy
 * implements them by passing each call on to every layout it holds, so one call can change both
 * ends.
 */
package com.miraria.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * What can be changed on the header or footer of a pull-to-refresh view: its labels, its image
 * and the typeface of its text.
 */
public interface ILoadingLayout {

	/** Text shown under the main label, for example when the list was last updated. */
	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	/** Label shown while the user pulls but has not pulled far enough yet. */
	public void setPullLabel(CharSequence pullLabel);

	/** Label shown while the refresh runs. */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/** Label shown once letting go would start a refresh. */
	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);
}
