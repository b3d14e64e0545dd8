/*
 * Runnable that starts one icon download for each website in the list. Each download goes into its
 * own numbered file under the app's other-files directory, and a ShortcutIconCallback builds the
 * shortcut when the file arrives.
 */
package com.oa.eastfirst.fragemnt;

import com.androidquery.AQuery;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.util.AppConstants;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class ShortcutIconTask implements Runnable {
    final NewsFragment fragment;
    final List websites;

    ShortcutIconTask(NewsFragment fragment, List websites) {
        this.fragment = fragment;
        this.websites = websites;
    }

    @Override
    public void run() {
        AQuery aQuery = new AQuery(fragment.mainActivity);
        int index = 0;
        for (Iterator iterator = websites.iterator(); iterator.hasNext(); ) {
            WebsiteInfo info = (WebsiteInfo) iterator.next();
            String filetype = info.getImageUrl().substring(info.getImageUrl().lastIndexOf(".") - 1);
            // The index keeps file names distinct within one run, such as icon_shortcut0 and then
            // icon_shortcut1. A later run reuses the same names.
            File file = new File(AppConstants.otherFilesDir + "/icon_shortcut" + index++ + filetype);
            aQuery.download(info.getImageUrl(), file, new ShortcutIconCallback(this, info));
        }
    }
}
