// Stand-in for the Alibaba Baichuan SDK (not served by any registry): Taobao app link. jumpTBURI opens the
// uri with an ACTION_VIEW intent, which the installed Taobao app (or a browser) handles.
package com.alibaba.sdk.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public class AppLinkService {
    AppLinkService() {
    }

    /** Returns false when the uri is empty or nothing can open it. The extra params are not used. */
    public boolean jumpTBURI(Context context, String uri, Map<String, String> extraParams) {
        if (context == null || uri == null || uri.length() == 0) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
