/*
 * Dialog button listener that calls Setting.ReSetOriginal with the stored activity, whichever
 * button was pressed.
 */
package com.miraria.mobiletool;

import android.app.Activity;
import android.content.DialogInterface;

final class ResetDialogListener
    implements DialogInterface.OnClickListener
{
	final Activity activity;

	ResetDialogListener(Activity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		Setting.ReSetOriginal(activity);
	}
}
