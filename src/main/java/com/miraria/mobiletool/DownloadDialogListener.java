/*
 * Dialog button listener that, on any button, calls AppActions.downloadApp with the display name
 * and download path given at construction.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.content.DialogInterface;

final class DownloadDialogListener
    implements DialogInterface.OnClickListener
{
	final Context context;
	final String name;
	final String path;
	
	DownloadDialogListener(Context context, String name, String path)
	{
		this.context = context;
		this.name = name;
		this.path = path;
	}
	
	public void onClick(DialogInterface dialoginterface, int i)
	{
		AppActions.downloadApp(context, name, path);
	}
}
