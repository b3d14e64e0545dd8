/*
 * Builds the query from the shared ime and appTag, makes a blocking request through HttpTask and
 * passes on the trimmed body; the single instance holds no state, so each call stands alone.
 */
package com.oa.eastfirst.request;

import android.net.Uri;

import com.oa.eastfirst.NotifyCallback;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.HttpTask;

/**
 * Requests the next pushed news message for this device (AppConstants.pushNewsUrl, by ime) and
 * hands its JSON to the callback. It runs on the calling thread (MessageService's poll thread);
 * a failed request or an empty answer hands nothing on.
 */
public class RequestManager {
    private static RequestManager instance;

    /**
     * Created lazily on first use; synchronized so that two threads get the same instance.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void requestMessage(NotifyCallback callback) {
        // A null ime is sent as an empty parameter; the Uri builder encodes both values.
        String url = Uri.parse(AppConstants.pushNewsUrl).buildUpon()
                .appendQueryParameter("ime", BaseApplication.ime == null ? "" : BaseApplication.ime)
                .appendQueryParameter("qid", AppConstants.appTag)
                .build().toString();
        String message = HttpTask.request(url, null);
        // Whitespace alone counts as an empty answer, and the callback receives the trimmed text.
        if (message != null && message.trim().length() > 0 && callback != null) {
            callback.onResult(message.trim());
        }
    }
}
