// Stand-in for the Baidu Mobads SDK (not served by any registry): a splash ad that shows nothing. With no
// ad network behind it, every request fails with "no ad", reported through the listener on the main
// looper, so the app moves on past its welcome screen.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    private static String appSid;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public SplashAd(Context context, ViewGroup adsParent, final SplashAdListener listener, String placeId, boolean canClick) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }
}
