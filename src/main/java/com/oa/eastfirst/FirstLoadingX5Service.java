/*
 * Starts the QbSdk pre-initialisation unless the core is already initialised. The service stops
 * itself with its start id once the web view init finishes.
 */
package com.oa.eastfirst;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Loads the X5 web core in the background at the first start, so the first page opens fast;
 * stops itself once the core is ready.
 */
public class FirstLoadingX5Service extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (QbSdk.isTbsCoreInited()) {
            // stopSelf(startId) stops the service only when no newer start request has come in
            // since, so a later start keeps it alive.
            stopSelf(startId);
        } else {
            QbSdk.preInit(getApplicationContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished() {
                    stopSelf(startId);
                }

                // Nothing is done here; the service waits for the view init instead.
                @Override
                public void onCoreInitFinished() {
                }
            });
        }
        return START_NOT_STICKY;
    }
}
