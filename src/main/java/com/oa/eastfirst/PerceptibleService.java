/*
 * Abstract base for services; subclasses inherit only this sticky start result.
 */
package com.oa.eastfirst;

import android.app.Service;
import android.content.Intent;

/**
 * A background service meant to keep running: once started, the system restarts it after killing
 * the process (START_STICKY), so its work carries on without the app in front.
 */
public abstract class PerceptibleService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is not read, so the null intent that a sticky restart may deliver needs no
        // handling here.
        return START_STICKY;
    }
}
