// Stand-in for the Alibaba Baichuan SDK (not served by any registry): SDK entry point. asyncInit has
// nothing to set up and reports onSuccess on the main looper; getService hands out the AppLinkService.
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;

public class BaseAlibabaSDK {
    private static final AppLinkService APP_LINK_SERVICE = new AppLinkService();

    private BaseAlibabaSDK() {
    }

    public static void asyncInit(Context context, final InitResultCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** Returns null for a service this stand-in does not provide. */
    public static <T> T getService(Class<T> type) {
        if (type == AppLinkService.class) {
            return type.cast(APP_LINK_SERVICE);
        }
        return null;
    }
}
