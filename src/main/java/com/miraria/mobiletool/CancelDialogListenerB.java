/*
 * Dialog button listener that cancels its dialog on any button press.
 */
package com.miraria.mobiletool;

import android.content.DialogInterface;

final class CancelDialogListenerB
    implements DialogInterface.OnClickListener
{
	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.cancel();
	}

	CancelDialogListenerB()
	{
	}
}
