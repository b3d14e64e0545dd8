/*
 * Receives the bound download service. On connect it casts the binder to DownloadBinder, stores
 * the service in the fragment and only then sends message 0 to the fragment's handler, so the
 * handler runs with downloadService already set.
 */
package com.oa.eastfirst.fragemnt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oa.eastfirst.DownLoadService;

class DownloadServiceConnection implements ServiceConnection {
    final DownloadFragment fragment;

    DownloadServiceConnection(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DownLoadService.DownloadBinder binder = (DownLoadService.DownloadBinder) service;
        fragment.downloadService = binder.getService();
        fragment.handler.sendEmptyMessage(0);
    }
}
