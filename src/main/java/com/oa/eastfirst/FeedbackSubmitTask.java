/*
 * Sends user feedback. It collects the activity's suggestion and contact text, plus system
 * version, phone model, app version and phone number, as form pairs and posts them with
 * CacheStore.post. The outcome is handed to the UI thread: a null entry goes to
 * FeedbackFailureTask, and any other entry passes its body to FeedbackSuccessTask.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.cache.CacheStore;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.AppInstallChecker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 意见反馈后台请求
 */
class FeedbackSubmitTask implements Runnable {
    final FeedbackActivity activity;

    FeedbackSubmitTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("suggestMsg", activity.suggestion));
        data.add(new BasicNameValuePair("contactWay", activity.contact));
        data.add(new BasicNameValuePair("systemVersion", AppInstallChecker.getSystemVersion()));
        data.add(new BasicNameValuePair("phoneModel", AppInstallChecker.getPhoneModel()));
        data.add(new BasicNameValuePair("appVersion", AppInstallChecker.getAppVersion(activity)));
        data.add(new BasicNameValuePair("phoneNum", AppInstallChecker.getPhoneNumber(activity)));
        CacheStore.CacheEntry result = CacheStore.post("http://api.browser.example/feedback/suggest", data);
        // Both follow-up tasks go through runOnUiThread because they dismiss a dialog and update
        // the screen. Any non-null entry counts as success here, whatever its body contains.
        if (result == null) {
            AppContextHolder.runOnUiThread(new FeedbackFailureTask(this));
        } else {
            final String htmlContent = result.getBody();
            AppContextHolder.runOnUiThread(new FeedbackSuccessTask(this, htmlContent));
        }
    }
}
