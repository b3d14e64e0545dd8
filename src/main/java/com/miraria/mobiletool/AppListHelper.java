/*
 * Builds and caches the list of launcher activities installed on the device. buildAppList queries
 * the package manager, fills the static appMap keyed "package:activity" and saves the list under
 * config key ListApp as comma-separated "package:activity^title" entries. getAppList asks
 * needsRefresh whether that saved text is stale and rebuilds it if so. It then returns appMap when
 * appMap has entries, or else parses the saved text into appMap. The Setting flags
 * IsNeedRefreshAppList and IsNeedCheckAppList steer the staleness check and are cleared once acted
 * on.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListHelper {
    /**
     * As an inner class, an entry must be created through an AppListHelper instance, as in new
     * AppListHelper().new AppEntry().
     */
    public class AppEntry {
        public String title = "";
        public String packageName = "";
        public String activityName = "";
        public String versionName = "";
    }

    private static int maxSize = 100;
    /**
     * Shared cache keyed "package:activity", kept in first-insertion order. Every buildAppList
     * call clears it first.
     */
    public static OrderedHashMap appMap = new OrderedHashMap();
    public static Map<String, List<AppEntry>> entriesByName = new HashMap<String, List<AppEntry>>();
    public static Map<String, List<Integer>> indexesByName = new HashMap<String, List<Integer>>();

    private static Drawable defaultIcon = null;

    public static boolean forceRefresh = false;

    /**
     * Returns true when the saved list is empty or a refresh was requested. Otherwise, and only
     * when a check was requested, it compares the number of saved entries with the number of
     * launcher activities now installed.
     */
    public static boolean needsRefresh(String stored) {
        boolean flag = false;
        if (stored.equals("") || Setting.IsNeedRefreshAppList)
            flag = true;
        else if(Setting.IsNeedCheckAppList) {
            // The check is one-shot: the flag is cleared before comparing, so later calls skip the
            // comparison until the flag is set again.
            Setting.IsNeedCheckAppList = false;
            try {
                // Running out of memory while building the padded copy reports no refresh.
                stored = "," + stored + ",";
            } catch (OutOfMemoryError e) {
                return flag;
            }
            if (stored.startsWith(","))
                stored = stored.substring(1);
            if (stored.endsWith(","))
                stored = stored.substring(0, stored.length() - 1);
            List<ResolveInfo> launchers;
            // split drops trailing empty pieces, so "a:x^A,b:y^B" counts 2. With three launcher
            // activities installed, that list is stale.
            int count = stored.split(",").length;
            Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
            launcherIntent.addCategory("android.intent.category.LAUNCHER");
            // If the query throws, the saved list is treated as current.
            try {
                // the cached list is stale when the number of launcher activities changed
                launchers = Setting.pm.queryIntentActivities(launcherIntent, 0);
                if (count != launchers.size())
                flag = true;
            } catch (Exception e) {
            }

        }
        return flag;
    }

    /**
     * A rebuild through loadAppList refills appMap, so appMap is returned directly. The saved text
     * is parsed only while appMap is still empty, for example on first use with an unchanged saved
     * list.
     */
    public static OrderedHashMap getAppList(Context context) {
        String buf = Setting.GetConfig(context, "ListApp", "");
        if (needsRefresh(buf)) {
            Setting.IsNeedRefreshAppList = false;
            buf = loadAppList(context);
        }
        if (appMap != null && appMap.size() > 0)
            return appMap;
        String[] entries = buf.split(",");
        for (int i = 0; i < entries.length; i++) {
            String item = entries[i];
            // Only entries with exactly one '^' are used. The part before the '^' is split at ':'
            // into package and activity.
            if (item.split("\\^").length == 2) {
                String title = item.split("\\^")[1];
                String packageName = item.split("\\^")[0].split(":")[0];
                String activityName = item.split("\\^")[0].split(":")[1];
                AppEntry entry = (new AppListHelper()).new AppEntry();
                entry.title = title;
                entry.packageName = packageName;
                entry.activityName = activityName;
                entry.versionName = "";
                if (packageName.equals("com.mobilewindow"))
                    continue;
                appMap.put(packageName + ":" + activityName, entry);
            }

        }
        return appMap;


    }

    /**
     * True only when ThemePackage lacks the first theme id checked below, and either contains the
     * second id or DefaultScreenLoader differs from the style name compared below.
     */
    public static boolean isNonWindowsStyle() {
        boolean flag = false;
        if(!Setting.ThemePackage.contains("com.mobilewindow.theme.windowsstyle")) {
            if(Setting.ThemePackage.contains("com.mobilewindow.theme.favorstyle"))
                flag = true;
            else if(!Setting.DefaultScreenLoader.equals("windowsstyle"))
                flag = true;
        }
        return flag;
    }

    public static boolean isForceRefresh() {
        return forceRefresh;
    }

    public static String loadAppList(Context context)
    {
        return buildAppList(context, false);
    }

    /**
     * Rebuilds appMap and the saved ListApp text from the launcher activities the package manager
     * reports. It walks them from last to first, so both appMap and the text keep that reversed
     * order. With load set to true, each entry also gets its package's versionName; otherwise
     * versionName stays empty.
     */
    public static String buildAppList(Context context, boolean load) {
        String listText = "";
        List<ResolveInfo> list;
        appMap.clear();
        String customeAppTitle = Setting.GetConfig(context, "CustomeAppTitle", "");
        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        try {
            list = Setting.pm.queryIntentActivities(launcherIntent, 0);
            for (int j = list.size() - 1; j >= 0; j--) {
                String title = "";
                String version = "";
                ResolveInfo resolveinfo = list.get(j);
                String currpackagename = resolveinfo.activityInfo.packageName;
                String activityname = resolveinfo.activityInfo.name;
                String appname = resolveinfo.loadLabel(Setting.pm).toString();
                if (load) {
                    try {
                        version = Setting.pm.getPackageInfo(currpackagename, 0).versionName;
                    } catch (Exception e) {
                    }
                }
                String text = currpackagename + ":" + activityname;
                text = "," + text;
                // a user-defined title is stored as ",package:activity^title,"
                try {
                    if ((customeAppTitle.contains(text + "^")) && (customeAppTitle.contains(","))) {
                        // The text after ",package:activity^" up to the next comma is the custom
                        // title. An empty title, no match or any exception falls back to the
                        // activity's label.
                        title = customeAppTitle.split(text + "\\^")[1].split(",")[0];
                        if (title.equals(""))
                            title = appname;
                    } else {
                        title = appname;
                    }
                } catch (Exception e) {
                    title = appname;
                }
                try {
                    // Commas and carets in the title become spaces so the saved text stays
                    // parseable; for example, "A,B" is saved as "A B". appMap keeps the title
                    // unchanged.
                    listText += currpackagename + ":" + activityname + "^" + title.replace(',', ' ').replace('^', ' ') + ",";
                } catch (OutOfMemoryError e) {
                    // Running out of memory returns the text built so far without saving it.
                    // appMap then holds only the entries added up to that point.
                    return listText;
                }
                AppEntry entry = (new AppListHelper()).new AppEntry();
                entry.title = title;
                entry.packageName = currpackagename;
                entry.activityName = activityname;
                entry.versionName = version;
                appMap.put(currpackagename + ":" + activityname, entry);
            }
        } catch (Exception e) {

        }
        // Whatever was built, even after a failed query, is passed through Setting.DealTrim and
        // saved under ListApp.
        String str = Setting.DealTrim(listText, ",");
        Setting.SetConfig(context, "ListApp", str);
        return str;
    }
    public static void refreshAppIcons(Context context) { }

    /**
     * getPackageInfo throws for a package that is not installed. The exception is caught, so the
     * method returns false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {}
        boolean flag = false;
        if (packageInfo != null) {
            flag = true;
        }
        return flag;
    }
}
