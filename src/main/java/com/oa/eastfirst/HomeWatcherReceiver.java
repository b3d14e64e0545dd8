/*
 * Broadcast receiver that, for every intent it receives, starts MessageService if PrefUtil reports
 * the "notify_toggle" preference as true, with true passed as the default.
 */
package com.oa.eastfirst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;

public class HomeWatcherReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent paramIntent)
	  {
	    if(PrefUtil.getBoolean(AppContextHolder.getContext(),"notify_toggle",true)){
		      context.startService(new Intent(context, MessageService.class));
		    }
	  }
}
