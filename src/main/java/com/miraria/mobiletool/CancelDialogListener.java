/*
 * Dialog button listener that cancels its dialog, whichever button was pressed.
 */
package com.miraria.mobiletool;

import android.content.DialogInterface;

final class CancelDialogListener
    implements DialogInterface.OnClickListener
{

	CancelDialogListener()
	{
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.cancel();
	}
}
