/*
 * Maps download urls to file names and paths in the apk directory. A url-to-name record in shared
 * preferences is written by saveFileName and updateFileInfo and read first by getFileName, so a
 * name learned from a header or from the download list beats one cut from the url. openApp builds
 * on this: it works out the local path, asks through one static dialog whether to download again,
 * and otherwise starts DownLoadService and the download manager. openFile, installApk and
 * launchApp build intents and hand them to start, which swallows launch failures. The three click
 * helpers share one scale animation that runs their callback when it ends.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.guangsu.browser.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.oa.eastfirst.DownLoadService;
import com.oa.eastfirst.DownloadManageActivity;
import com.oa.eastfirst.callback.VoidCallback;
import com.oa.eastfirst.entity.ApkInfo;
import com.oa.eastfirst.entity.FileInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * File and package helpers for downloads: local paths in the apk directory, the url-to-file-name
 * record, install/open/launch of downloaded files, and the click animation the list buttons run
 * before their action. Not com.miraria.mobiletool.FileUtil, which is a different class.
 */
public class FileUtil {

    /**
     * Sent as the intent type so the system sends the file to package installation rather than to
     * a generic viewer.
     */
    private static final String APK_MIME = "application/vnd.android.package-archive";
    /** Url -> file name, from Content-Disposition or from the download list. */
    private static final String RECORD_PREFS = "download_record";

    /** The dialog openApp shows when the file is already there; closed by dismissDialog. */
    private static AlertDialog dialog;

    /**
     * Makes sure the download, image, video, icon and cache directories exist. The Application
     * already turned the AppConstants paths into absolute ones; this runs again from the first
     * screen in case storage was not writable at process start. The callback, if any, runs after.
     */
    public static void initDirs(Activity activity, VoidCallback callback) {
        String[] dirs = new String[] { AppConstants.rootDirName, AppConstants.webIconCacheDir,
                AppConstants.otherFilesDir, AppConstants.apkDir, AppConstants.h5CacheDir,
                AppConstants.imageDir, AppConstants.videoDir };
        for (String dir : dirs) {
            // Each directory has its own try, so one failure, such as a null path making new File
            // throw, does not stop the rest; the mkdirs result is not checked.
            try {
                File file = new File(dir);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
            }
        }
        // Runs even when some directories could not be made, so callers cannot tell from this
        // whether creation worked.
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * True on MIUI (ro.miui.ui.version.name is set) or on a Xiaomi device; used to pick MiPush
     * over JPush.
     */
    public static boolean isMiui(Context context) {
        // SystemProperties is not public API, so it is reached by reflection; any failure here
        // falls through to the manufacturer check.
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            // The "" default means an unset property reads as empty, and this path then does not
            // report true.
            String version = (String) get.invoke(null, "ro.miui.ui.version.name", "");
            if (!TextUtils.isEmpty(version)) {
                return true;
            }
        } catch (Throwable e) {
        }
        // Fallback when the property is missing or unreadable: the manufacturer string, compared
        // ignoring case.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The name the file of this url is saved under: the recorded one (from Content-Disposition or
     * the download list), otherwise the last path segment of the url without its query.
     */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        SharedPreferences prefs = records();
        // records() is null before the application context exists; only the url-derived name is
        // available then.
        String saved = prefs != null ? prefs.getString(url, null) : null;
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        // With no '/', lastIndexOf gives -1, so the whole string is kept; a url ending in '/'
        // gives "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        // A malformed % escape makes decode throw, and the raw segment is kept.
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
        }
        name = cleanName(name);
        if (TextUtils.isEmpty(name)) {
            // Used when nothing is left, for example for a url ending in '/'. String.hashCode is
            // fixed by the language, so the same url always gets the same fallback name.
            name = "download_" + Integer.toHexString(url.hashCode());
        }
        return name;
    }

    /** Where the file of this url lies (or will lie) in the apk directory. */
    public static String getLocalPath(String url) {
        return AppConstants.apkDir + "/" + getFileName(url);
    }

    /**
     * Records the file name from a Content-Disposition header, given as the header list's text,
     * e.g. "[attachment; filename=\"app.apk\"]".
     */
    public static void saveFileName(String url, String disposition) {
        if (url == null || disposition == null) {
            return;
        }
        String text = disposition;
        // The match ignores case and uses the first occurrence. If a plain filename comes before
        // filename*, the plain one is read.
        int at = text.toLowerCase(Locale.US).indexOf("filename");
        if (at < 0) {
            return;
        }
        text = text.substring(at + "filename".length());
        // A '*' right after "filename" marks the extended form filename*=charset''value.
        boolean extended = text.startsWith("*");
        int eq = text.indexOf('=');
        if (eq < 0) {
            return;
        }
        text = text.substring(eq + 1);
        // Keeps only this parameter's value, up to the next ';'.
        int end = text.indexOf(';');
        if (end >= 0) {
            text = text.substring(0, end);
        }
        // Trace: "[attachment; filename=\"app.apk\"]" becomes "=\"app.apk\"]" after the key, then
        // "\"app.apk\"]" after '=', then "app.apk" once brackets and quotes go. Single quotes
        // become spaces so the extended branch can split on them.
        text = text.replace("]", "").replace("\"", "").replace("'", " ").trim();
        if (extended) {
            // filename*=UTF-8''name: the charset comes first
            int space = text.lastIndexOf(' ');
            if (space >= 0) {
                text = text.substring(space + 1);
            }
        }
        try {
            text = URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
        }
        text = cleanName(text);
        SharedPreferences prefs = records();
        // An empty result is never recorded, so getFileName then falls back to the url.
        if (!TextUtils.isEmpty(text) && prefs != null) {
            // commit writes synchronously, so a getFileName call right after this already sees the
            // name.
            prefs.edit().putString(url, text).commit();
        }
    }

    /** True when the package is installed; an apk path is first read for its package name. */
    public static boolean isInstalled(Context context, String pkgOrPath) {
        if (TextUtils.isEmpty(pkgOrPath)) {
            return false;
        }
        String pkg = pkgOrPath;
        // Package names contain neither '/' nor a ".apk" ending, so either one marks the argument
        // as a file path.
        if (pkgOrPath.contains("/") || pkgOrPath.toLowerCase(Locale.US).endsWith(".apk")) {
            pkg = getPackageName(context, pkgOrPath);
        }
        return isAppInstalled(context, pkg);
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            // getPackageInfo throws for an unknown package, and that is mapped to false.
            return context.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens a file with the app the system picks for its type; an apk goes to the installer. */
    public static void openFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        // Decided by the suffix alone; installApk does its own existence check.
        if (path.toLowerCase(Locale.US).endsWith(".apk")) {
            installApk(context, path);
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        String mime = null;
        int dot = path.lastIndexOf('.');
        if (dot >= 0) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    path.substring(dot + 1).toLowerCase(Locale.US));
        }
        if (mime == null) {
            mime = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mime);
        start(context, intent);
    }

    /** Hands the apk to the system installer. */
    public static void installApk(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), APK_MIME);
        start(context, intent);
    }

    /** Starts the installed app's launcher activity; nothing happens when it has none. */
    public static void launchApp(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return;
        }
        // Null when the package is missing or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            start(context, intent);
        }
    }

    /**
     * Downloads the file behind an external url. If it is already in the apk directory the user
     * is asked first: re-download it (RestartDownloadListener), or keep it and list it in the
     * download manager (SaveFileInfoListener). Otherwise the download service starts it and the
     * download manager opens.
     */
    public static void openApp(String url, Context context) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String name = getFileName(url);
        String path = getLocalPath(url);
        File file = new File(path);
        // A dialog needs an activity window, so only an Activity context gets the choice. From any
        // other context an existing file is deleted and downloaded again.
        if (file.exists() && context instanceof Activity) {
            // Any earlier dialog is closed first, so the static field only ever refers to the
            // newest one.
            dismissDialog(context);
            dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.Tips)
                    .setMessage(R.string.sure_to_redownload)
                    .setPositiveButton(R.string.re_download,
                            new RestartDownloadListener(file, context, url))
                    .setNegativeButton(R.string.Cancel,
                            new SaveFileInfoListener(path, name, url, context))
                    .create();
            dialog.show();
            return;
        }
        // Reached without an Activity, or when the file is absent; the delete makes the service
        // start from an empty file.
        if (file.exists()) {
            file.delete();
        }
        Intent service = new Intent(context, DownLoadService.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("status", AppConstants.tabTypeTwo);
        service.putExtras(bundle);
        context.startService(service);
        // The manager opens right away, without waiting for the service to begin the download.
        openDownloadManager(context);
    }

    /** The apk files in the apk directory, each with the package name read from it. */
    public static ArrayList<ApkInfo> getApkList(Context context) {
        ArrayList<ApkInfo> list = new ArrayList<ApkInfo>();
        // listFiles returns null when the directory is missing or unreadable, and an empty list is
        // returned then.
        File[] files = new File(AppConstants.apkDir).listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            // Subdirectories are skipped, the suffix test ignores case, and files whose package
            // cannot be read are left out.
            if (file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(".apk")) {
                ApkInfo info = getApkInfo(context, file.getAbsolutePath());
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /** Path and package of an apk file; null when the file is not a readable apk. */
    public static ApkInfo getApkInfo(Context context, String path) {
        String pkg = getPackageName(context, path);
        if (pkg == null) {
            return null;
        }
        ApkInfo info = new ApkInfo();
        info.setPath(path);
        info.setPkg(pkg);
        return info;
    }

    /** The package name inside an apk file, or null. */
    public static String getPackageName(Context context, String path) {
        // Existence is checked first; getPackageArchiveInfo returns null for a file that is not a
        // parseable apk.
        if (context == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path,
                    PackageManager.GET_ACTIVITIES);
            return info != null ? info.packageName : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fills a finished file's sizes from the file on disk (size, current and total in MB,
     * progress 100) and returns the same record.
     */
    public static FileInfo updateFileInfo(Context context, String path, FileInfo fileInfo) {
        if (fileInfo == null) {
            // A null record is replaced with a new one, so callers must use the return value.
            fileInfo = new FileInfo();
        }
        String size = getFileSize(context, path);
        fileInfo.setSize(size);
        // The file is finished, so current, total and size all get the same on-disk figure.
        fileInfo.setCurrentSize(size);
        fileInfo.setTotalSize(size);
        fileInfo.setProgress(100);
        return fileInfo;
    }

    /** Records the name a listed download is saved under, so getFileName finds it again. */
    public static void updateFileInfo(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return;
        }
        SharedPreferences prefs = records();
        // The write is skipped when the same name is already stored.
        if (prefs != null && !name.equals(prefs.getString(url, null))) {
            prefs.edit().putString(url, name).commit();
        }
    }

    /** Bytes as megabytes with two decimals, e.g. "3.50MB" (the download list parses this). */
    public static String formatSize(long size) {
        // Trace: 3670016 bytes / 1024 / 1024 = 3.5, formatted "3.50MB". Locale.US keeps '.' as the
        // decimal mark on any device locale.
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    /** The size of the file on disk, formatted like formatSize; "0MB" when it is missing. */
    public static String getFileSize(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            // This is "0MB", not formatSize's "0.00MB", so anything parsing the text must accept
            // both forms.
            return "0MB";
        }
        File file = new File(path);
        if (!file.exists()) {
            return "0MB";
        }
        return formatSize(file.length());
    }

    /**
     * Resets a download so it starts again from zero instead of resuming: the partial file left
     * in the apk directory goes, and the url keeps its listed name so the new file lands where the
     * list expects it.
     */
    public static void clearDownloadRecord(String url, String name) {
        // An empty url writes no record through updateFileInfo, but the file with this name is
        // still deleted.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        updateFileInfo(url, name);
        File file = new File(AppConstants.apkDir, name);
        if (file.exists()) {
            file.delete();
        }
    }

    /** Closes the dialog openApp showed, if it is still open. */
    public static void dismissDialog(Context context) {
        if (dialog != null) {
            // dismiss can throw when the window's activity is gone; the field is cleared either
            // way.
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }
            dialog = null;
        }
    }

    public static void openDownloadManager(Context context) {
        Intent intent = new Intent(context, DownloadManageActivity.class);
        // Outside an activity, starting one needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start(context, intent);
    }

    /** Click feedback for the bottom bar's window button; the callback runs when it ends. */
    public static void captureView(View view, VoidCallback callback) {
        animateClick(view, callback);
    }

    /** Click feedback for a grid item; the callback runs when it ends. */
    public static void handleClick(View view, VoidCallback callback) {
        animateClick(view, callback);
    }

    /** Click feedback for the channel arrow; the callback runs when it ends. */
    public static void runAfterClick(View view, VoidCallback callback) {
        animateClick(view, callback);
    }

    /**
     * Shrinks the view a little and back (150 ms), then runs the callback through
     * AnimationEndListener. Without a view the callback runs at once.
     */
    private static void animateClick(View view, VoidCallback callback) {
        if (view == null) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        AnimatorSet set = new AnimatorSet();
        // Keyframes 1.0 → 0.9 → 1.0 on both axes together, spread over the 150 ms set duration.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 0.9F, 1.0F),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 0.9F, 1.0F));
        set.setDuration(150L);
        set.addListener(new AnimationEndListener(callback));
        set.start();
    }

    /** The url-to-name record; null before the application context exists. */
    private static SharedPreferences records() {
        Context context = AppContextHolder.getContext();
        // Null when AppContextHolder has no context; every caller checks for that.
        return context == null ? null : context.getSharedPreferences(RECORD_PREFS, Context.MODE_PRIVATE);
    }

    /** Drops characters that are not allowed in file names. */
    private static String cleanName(String name) {
        if (name == null) {
            return null;
        }
        // Replaces each run of backslash, slash, colon, star, question mark, double quote, angle
        // bracket, pipe or whitespace with one "_", so "a  b:c.apk" becomes "a_b_c.apk".
        return name.replaceAll("[\\\\/:*?\"<>|\\s]+", "_").trim();
    }

    private static void start(Context context, Intent intent) {
        // Both catches drop the failure silently; callers get no sign whether anything opened.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
            // e.g. a file:// uri refused on newer systems
        }
    }
}
