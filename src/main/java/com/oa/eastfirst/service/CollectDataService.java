package com.oa.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixrinix.PrefsUtil;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.InstallReporter;

public class CollectDataService extends Service {
	private InstallReporter collectDataUtil;

	public CollectDataService() {

	}

	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or missing extras does no work; in both cases the flags argument is
		// replaced with 3.
		if (intent == null) {
			return super.onStartCommand(intent, 3, startId);
		}

		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return super.onStartCommand(intent, 3, startId);
		}

		String type = bundle.getString("type");
		// Fetched once from the application and reused for later commands.
		if (collectDataUtil == null) {
			collectDataUtil = ((BaseApplication) getApplication())
					.getCollectDataUtil();
		}

		// "push" and "reg_push" send only their own report; the collection jobs in the else branch
		// do not run for them.
		if (type != null && type.equals("push")) {
			String url = bundle.getString("url");
			String pushAt = bundle.getString("pushAt");
				collectDataUtil.postPush(this, url, pushAt);
		} else if (type != null && type.equals("reg_push")) {
			String regid = bundle.getString("regid");
			collectDataUtil.reportMid(this, regid);
		} else {
			// Any other or missing type, such as the "app" sent by AlarmReceiver, runs all three
			// throttled jobs.
			collectRunningApps();
			collectAllApps();
			clearCache();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void clearCache() {
		boolean isNeedClear = true;
		String lastClearCacheTime = PrefsUtil.getString(this,
				"LastClearCacheTime");
		if (!TextUtils.isEmpty(lastClearCacheTime)) {
			// Stored as a decimal string of epoch milliseconds; a non-numeric value throws
			// NumberFormatException here.
			long time = Long.parseLong(lastClearCacheTime);
			// 86400000 ms = 24 h, so the cache is cleared at most once a day.
			if ((System.currentTimeMillis() - time) < 86400000L) {
				isNeedClear = false;
			}
		}
		if (isNeedClear) {
			new ClearCacheThread(this).start();
			// The time is saved as soon as the thread starts, not when deletion finishes.
			PrefsUtil.putString(this, "LastClearCacheTime", ""
					+ System.currentTimeMillis());
		}
	}

	private void collectAllApps() {
		boolean isNeedCollect = true;
		String lastTimestamp = PrefsUtil.getString(this,
				"LastCollectAllAppTime");
		if (!TextUtils.isEmpty(lastTimestamp)) {
			long time = Long.parseLong(lastTimestamp);
			// Same 24 h limit, so the full app report is sent at most once a day.
			if ((System.currentTimeMillis() - time)
					< 86400000L) {
				isNeedCollect = false;
			}
		}
		if (isNeedCollect) {
			collectDataUtil.reportInstall(this, false);
			PrefsUtil.putString(this, "LastCollectAllAppTime", ""
					+ System.currentTimeMillis());
		}
	}

	private void collectRunningApps() {
		boolean isNeedCollect = true;
		String lastTimestamp = PrefsUtil.getString(this,
				"LastCollectRunningAppTime");
		if (!TextUtils.isEmpty(lastTimestamp)) {
			long time = Long.parseLong(lastTimestamp);
			// 3600000 ms = 1 h, so the running-apps report is sent at most hourly.
			if ((System.currentTimeMillis() - time) < 3600000L) {
				isNeedCollect = false;
			}
		}
		if (isNeedCollect) {
			collectDataUtil.reportInstall(this, true);
			PrefsUtil.putString(this, "LastCollectRunningAppTime",
					"" + System.currentTimeMillis());
		}
	}
}
