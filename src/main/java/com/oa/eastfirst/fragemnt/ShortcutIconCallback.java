/*
 * Download callback that turns a fetched icon file into a home screen shortcut for one website. It
 * uses the fragment's main activity as the context.
 */
package com.oa.eastfirst.fragemnt;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.util.ImageLoader;
import com.cyralin.framework.util.DeviceHelper;

import java.io.File;

class ShortcutIconCallback extends AjaxCallback {
    final ShortcutIconTask task;
    final WebsiteInfo info;

    ShortcutIconCallback(ShortcutIconTask task, WebsiteInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void callback(String url, Object object, AjaxStatus status) {
        createShortcut(url, (File) object, status);
    }

    public void createShortcut(String url, File file, AjaxStatus status) {
        // The base callback runs first. A null file stops here, so no shortcut is made.
        super.callback(url, file, status);
        if (file == null) {
            return;
        }
        // Taobao links are opened through the main activity
        if (info.getUrl().toLowerCase().contains("taobao")) {
            // Only this form passes MainActivity.class, and the other form does not. Both forms
            // load the icon from the file's absolute path.
            DeviceHelper.addShortcut(task.fragment.mainActivity, MainActivity.class, info.getUrl(), info.getTitle(), ImageLoader.loadIcon(task.fragment.mainActivity, file.getAbsolutePath()));
        } else {
            DeviceHelper.addShortcut(task.fragment.mainActivity, info.getUrl(), info.getTitle(), ImageLoader.loadIcon(task.fragment.mainActivity, file.getAbsolutePath()));
        }
    }
}
