/*
 * Dialog button listener that calls AppActions.launchPackage with one of two fixed package names,
 * picked by the useNewPackage flag given at construction.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.content.DialogInterface;

final class PackageLaunchListener
    implements DialogInterface.OnClickListener
{
	final Context context;
	final boolean useNewPackage;
	
	PackageLaunchListener(Context context, boolean useNewPackage)
	{
		this.context = context;
		this.useNewPackage = useNewPackage;
	}
	
	public void onClick(DialogInterface dialoginterface, int i)
	{
		AppActions.launchPackage(context, useNewPackage ? "com.mobilewindows" : "com.mobilewindow");
	}
}
