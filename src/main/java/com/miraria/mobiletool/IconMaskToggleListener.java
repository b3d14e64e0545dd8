/*
 * Dialog button listener that flips the global Setting.isShowIconMask flag, then calls
 * AppListHelper.refreshAppIcons with the application context.
 */
package com.miraria.mobiletool;

import android.app.Activity;
import android.content.DialogInterface;

final class IconMaskToggleListener
    implements DialogInterface.OnClickListener
{
	final Activity activity;

	IconMaskToggleListener(Activity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialogInterface, int i)
	{
		if(Setting.isShowIconMask)
		    Setting.isShowIconMask = false;
		else
		    Setting.isShowIconMask = true;
		AppListHelper.refreshAppIcons(activity.getApplicationContext());
	}
}
