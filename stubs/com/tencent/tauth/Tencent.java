// Stand-in for the Tencent Open SDK (not served by any registry): QQ / QZone sharing with no QQ account
// behind it. As with the SDK, the result comes back through the calling activity: shareToQQ/shareToQzone
// start the SDK's AssistActivity for a result with the share Bundle (the user sends or cancels there),
// and onActivityResultData turns RESULT_OK into listener.onComplete(a JSONObject of the shared values),
// or onCancel for any other result code; a request that cannot be started reports onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.common.AssistActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * Builds a new instance on every call, and context and appId go unused afterwards; the SDK's
     * createInstance reuses one instance for the same appId.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, final IUiListener listener, int requestCode) {
        Intent request = new Intent(activity, AssistActivity.class);
        if (params != null) {
            request.putExtras(params);
        }
        try {
            activity.startActivityForResult(request, requestCode);
        } catch (final Exception e) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new UiError(-1, "share failed", String.valueOf(e)));
                    }
                });
            }
        }
    }

    /** Returns true when the result belonged to a share request. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Only share results are recognized; unlike the SDK, results of other requests such as
        // login return false here.
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        JSONObject response = new JSONObject();
        Bundle extras = data == null ? null : data.getExtras();
        try {
            response.put("ret", 0);
            if (extras != null) {
                for (String key : extras.keySet()) {
                    response.put(key, JSONObject.wrap(extras.get(key)));
                }
            }
        } catch (JSONException e) {
            // a value JSONObject cannot hold is left out
        }
        listener.onComplete(response);
        return true;
    }
}
