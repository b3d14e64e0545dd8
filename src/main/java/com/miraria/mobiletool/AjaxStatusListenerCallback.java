/*
 * Adapts an AQuery response for a NetworkUtil.AjaxListener. onFinish runs first, then onSuccess
 * only for code 200 with a non-null result, and onError with DATA_NULL and no message in every
 * other case.
 */
package com.miraria.mobiletool;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

final class AjaxStatusListenerCallback extends AjaxCallback
{
	final NetworkUtil.AjaxListener listener;
	
	AjaxStatusListenerCallback(NetworkUtil.AjaxListener listener)
	{
		super();
		this.listener = listener;
	}
	
	@Override
	public void callback(String s, Object object, AjaxStatus ajaxstatus)
	{
		super.callback(s, object, ajaxstatus);
		listener.onFinish(s);
		// Unlike AjaxListenerCallback, code -103 is treated as an error here.
		if (ajaxstatus.getCode() == 200)
		{
			if (object != null)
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
