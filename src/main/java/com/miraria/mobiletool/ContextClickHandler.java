/*
 * Dialog event listener that passes each event's data, as text, to AppActions.handleInput along
 * with the stored context.
 */
package com.miraria.mobiletool;

import android.content.Context;

import com.miraria.control.ListenerHolder;

final class ContextClickHandler
    extends ListenerHolder.NoOpListener
{
	final Context context;
	ContextClickHandler(ListenerHolder dialogBuilder, Context context)
	{
		// NoOpListener is an inner class of ListenerHolder, so it must be constructed on a holder
		// instance.
		dialogBuilder.super();
		this.context = context;
	}

	@Override
	public void onEvent(ListenerHolder.DialogEvent dialogevent)
	{
		String s = dialogevent.getData().toString();
		AppActions.handleInput(context, s);
	}
}
