/*
 * Dialog button listener that performs no work for any button click.
 */
package com.miraria.mobiletool;

import android.content.DialogInterface;

final class EmptyDialogListenerE
    implements DialogInterface.OnClickListener
{

	EmptyDialogListenerE()
	{
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
