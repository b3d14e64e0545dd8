/*
 * Adapts an AQuery response into calls on a NetworkUtil.AjaxListener. onFinish always comes first,
 * then exactly one of onSuccess or onError, chosen from the status code and the result.
 */
package com.miraria.mobiletool;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

final class AjaxListenerCallback extends AjaxCallback
{
	final NetworkUtil.AjaxListener listener;
	
	AjaxListenerCallback(NetworkUtil.AjaxListener listener)
	{
		super();
		this.listener = listener;
	}
	
	@Override
	public void callback(String s, Object object, AjaxStatus ajaxstatus)
	{
		super.callback(s, object, ajaxstatus);
		listener.onFinish(s);
		// Code -103 counts as success even when the result is null. Every other code except 200 is
		// reported as DATA_NULL with no message.
		if (ajaxstatus.getCode() == 200 || ajaxstatus.getCode() == -103)
		{
			if (object != null)
			{
				listener.onSuccess(object, s);
				return;
			}
			if (ajaxstatus.getCode() == -103)
			{
				listener.onSuccess(object, s);
				return;
			} else
			{
				listener.onError(NetworkUtil.ErrorType.DATA_NULL, null, s);
				return;
			}
		} else
		{
			listener.onError(NetworkUtil.ErrorType.DATA_NULL, null, s);
			return;
		}
	}
}
