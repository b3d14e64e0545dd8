// Stand-in for the Baidu Mobads SDK (not served by any registry): ad service setup; there is no ad
// network behind it, so init has nothing to prepare.
package com.baidu.mobads;

import android.content.Context;

public class BaiduManager {
    private BaiduManager() {
    }

    public static void init(Context context) {
    }
}
