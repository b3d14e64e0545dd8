// Stand-in for the Tencent MTA statistics SDK (not served by any registry): usage analytics; every call
// is a no-op and nothing is recorded or sent.
package com.tencent.stat;

import android.content.Context;

public class StatService {
    private StatService() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
