// Stand-in for the Baidu Mobads app-offers SDK (not served by any registry): keeps the app id of the
// offers wall; there is no ad network behind it.
package com.baidu.mobads.appoffers;

import android.content.Context;

public class OffersManager {
    private static String appSid;

    private OffersManager() {
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }
}
