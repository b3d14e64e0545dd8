package com.oa.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.service.CollectDataService;

public class AlarmReceiver extends BroadcastReceiver {
	public AlarmReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any failure while starting the service is swallowed, so this broadcast never crashes the
		// app.
		try {
			BaseApplication myApp = (BaseApplication) context
					.getApplicationContext();
			Intent intent2 = new Intent(context, CollectDataService.class);
			Bundle bundle = new Bundle();
			// "app" matches neither "push" nor "reg_push", so CollectDataService runs its
			// throttled collection and cache jobs.
			bundle.putString("type",
					"app");
			intent2.putExtras(bundle);
			myApp.startService(intent2);
		} catch (Exception e) {
		}
	}
}
