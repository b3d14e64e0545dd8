// Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): X5 core setup. The stand-in renders
// with the system WebView, so there is no core to download; preInit marks the core ready and reports both
// callbacks on the main looper.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {
    /**
     * Only stored: no core is ever fetched here, so neither flag has any effect.
     */
    private static boolean allowThirdAppDownload;
    private static boolean downloadWithoutWifi;
    private static volatile boolean coreInited;

    private QbSdk() {
    }

    public interface PreInitCallback {
        void onViewInitFinished();

        void onCoreInitFinished();
    }

    public static void allowThirdAppDownload(boolean allow) {
        allowThirdAppDownload = allow;
    }

    public static void setDownloadWithoutWifi(boolean allow) {
        downloadWithoutWifi = allow;
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    public static void preInit(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                coreInited = true;
                if (callback != null) {
                    callback.onCoreInitFinished();
                    callback.onViewInitFinished();
                }
            }
        });
    }
}
