/*
 * Application subclass whose onCreate fills process-wide static state that other classes read
 * directly, such as the adapter's isNightMode and isThemeMode checks. That state covers the main
 * handler, context and thread, device and screen info, the version string, external-storage paths,
 * an install-date key and the native-library flag. Push then starts as Xiaomi push on MIUI devices
 * and JPush elsewhere, both gated by the "notify_toggle" preference, which defaults to true.
 * initPush can be called again with isResume true to stop push after the toggle is turned off.
 * ime, set in initAppInfo, is used as the push alias, so initAppInfo has to run before initPush.
 */
package com.oa.eastfirst.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ixrinix.PrefsUtil;
import com.miraria.mobiletool.Setting;
import com.oa.eastfirst.AppInitializer;
import com.oa.eastfirst.account.StatisticsReporter;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.FileUtil;
import com.oa.eastfirst.util.InstallReporter;
import com.oa.eastfirst.util.PrefUtil;
import com.cyralin.framework.util.DeviceHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BaseApplication extends Setting {

    /**
     * These four are captured in onCreate, which runs on the main thread. A Handler built with no
     * arguments binds to the calling thread's looper, so posts through getHandler() run on the
     * main thread.
     */
    private static Handler mainHandler;
    private static Context appContext; // 上下文
    private static int mainThreadId;
    private static Thread mainThread;

    public static boolean sAutoCreateShortcut = false;

    public static String currentType;

    public static boolean iSnightModeChanged = false;
    public static float mPixelDensityF;
    public static int screenWidth;
    public static int screenHeight;
    public static int sStatusBarHight;
    public static boolean isFongSizeChanged = false;
    public static String url;
    public static List<Boolean> list = new ArrayList();
    public static boolean needClearCache = false;
    public static boolean isAdfiltering = false;
    public static String ime;
    public static boolean isLoadingWebsite = false;
    public static boolean isChangeChannel = false;
    /**
     * 应用程序是否在运行状态
     */
    public static boolean isAppRunning = false;
    /**
     * 用户当前的android版本
     */
    public static String osversion = null;
    public static String account_id = null;
    public static boolean isNewsPager = true;
    public static String TAG = "tag0";
    /**
     * Defaults to true. Nothing in this class changes it, and the comment adapter reads it on
     * every bind.
     */
    public static boolean isNightMode = true;
    public static boolean isThemeMode = false;
    /**
     * This default is replaced in initAppInfo by the value from getAppVersionName.
     */
    public static String APPVER = "010607";
    public static String sUrlGetFlow = "";
    public static boolean mHasPostOpenLog = false;
    public static boolean isSurportMSC = true;
    private InstallReporter collectDataUtil;

    @Override
    public void onCreate() {
        super.onCreate();

        mainHandler = new Handler();
        appContext = getApplicationContext();
        mainThreadId = android.os.Process.myTid(); // 获取当前线程id
        mainThread = Thread.currentThread(); // 获取当前线程

        // 创建SD卡中的目录
        createSdCardDirs();
        // Must run before initPush, because it sets ime, which both push paths use as the alias.
        initAppInfo();

        // Copied only once, because later starts find the file already present.
        copyAssetToFiles("icon_east.png");

        AppContextHolder.init();
        initInstallDate(this);
        isSurportMSC(this);
        initPush(this, false);

        // onCreate runs once per process, so one reporter is created per process.
        if(null==collectDataUtil){
            collectDataUtil = new InstallReporter(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Receivers registered for this action string learn about configuration changes such as
        // rotation.
        Intent intent = new Intent("action_ConfigurationChanged");
        this.sendBroadcast(intent);//如果系统配置改变，发送广播
    }

    public InstallReporter getCollectDataUtil() {
        return collectDataUtil;
    }

    /**
     * Android runs Application.onCreate in every process of the app. Only the main process
     * registers with Xiaomi push.
     */
    private static void initXiaomiPush(Context context) {
        if (BaseApplication.isMainProcess(context)) {
            MiPushClient.setAlias(context, BaseApplication.ime, null);
            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }

    /**
     * Compares each running process to this pid and to the package name, which is the default name
     * of an app's main process. It returns false if no entry matches.
     */
    private static boolean isMainProcess(Context c) {
        ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        String mainProcessName = c.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With the toggle on, it reports 1 and starts the vendor push. With the toggle off and
     * isResume true, it reports 0 and unregisters. With the toggle off at startup (isResume
     * false), it does nothing.
     */
    public static void initPush(Context context, boolean isResume) {
        if (PrefUtil.getBoolean(AppContextHolder.get(), "notify_toggle", true)) {
            StatisticsReporter.reportAppStart(1);
            if (FileUtil.isMiui(context)) {
                initXiaomiPush(context);
            } else {
                initJPush();
            }
        } else if (isResume) {
            StatisticsReporter.reportAppStart(0);
            if (FileUtil.isMiui(context)) {
                MiPushClient.unregisterPush(context);
            } else {
                stopJPush(context);
            }
        }
    }

    private static void stopJPush(Context context) {
        JPushInterface.stopPush(context);
    }

    /**
     * Push is allowed on all seven weekdays (0 to 6) between hours 7 and 22, is silent from 23:10
     * to 7:10, and keeps the latest 3 notifications. Xiaomi push is unregistered at the end in
     * every case, so a non-MIUI device is never left on both services.
     */
    private static void initJPush() {
        if (PrefUtil.getBoolean(AppContextHolder.get(), "notify_toggle", true)) {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(appContext);
            Set<Integer> days = new HashSet<Integer>();
            days.add(0);
            days.add(1);
            days.add(2);
            days.add(3);
            days.add(4);
            days.add(5);
            days.add(6);
            JPushInterface.setPushTime(appContext, days, 7, 22);
            JPushInterface.setSilenceTime(appContext, 23, 10, 7, 10);
            JPushInterface.setLatestNotificationNumber(AppContextHolder.get(), 3);
            JPushInterface.setAlias(appContext, ime, new PushAliasCallback());
            // Sets the alias a second time together with a one-element tag set holding TAG.
            initJPushAliasAndTags(TAG);
        } else {
            JPushInterface.stopPush(appContext);
        }
        MiPushClient.unregisterPush(appContext);
    }

    private static void initJPushAliasAndTags(String tag) {
        Set<String> set = new HashSet<String>(1);
        set.add(tag);
        JPushInterface.setAlias(appContext, ime, new PushAliasFallbackCallback());
        JPushInterface.setTags(appContext, set, new PushTagsCallback());
    }

    /**
     * 获取APP安装时间
     */
    private void initInstallDate(Context context) {
        // True when no install date is stored yet, meaning the first launch.
        boolean isSpExist = TextUtils.isEmpty(PrefUtil.getString(context, "install_date", null));
        //没有安装时间
        if (isSpExist) {
            long installTime = System.currentTimeMillis();
            // Formatted as six digits, yyMMdd.
            String strInstallTime = new SimpleDateFormat("yyMMdd").format(new Date(installTime));
            PrefUtil.putString(AppContextHolder.get(), "install_date", strInstallTime);
        }
        String installDate = PrefUtil.getString(this, "install_date", null);
        // Read back from preferences, so every start builds the key from the stored first-launch
        // date: the channel followed by the six-digit date.
        AppConstants.appQidKey = AppInitializer.getChannel(this) + installDate;
    }

    /**
     * 初始化获取APP信息
     */
    private void initAppInfo() {
        AppConstants.appTag = AppInitializer.getChannel(appContext);
        isAppRunning = true;
        PrefUtil.putInt2(AppContextHolder.get(), "is_first_open_notify", 0);
        osversion = android.os.Build.VERSION.RELEASE;
        ime = DeviceHelper.getImei(this);
        mPixelDensityF = AppContextHolder.get().getResources().getDisplayMetrics().density;
        screenWidth = AppContextHolder.get().getResources().getDisplayMetrics().widthPixels;
        screenHeight = AppContextHolder.get().getResources().getDisplayMetrics().heightPixels;
        // getAppVersionName turns a versionName of "1.6.7" into "0" + "10607" = "010607", the same
        // form as APPVER's default.
        APPVER = BaseApplication.getAppVersionName(this);
        AppConstants.emptyString = APPVER;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getAppVersionName(Context context) {
        // Returns "" when versionName is null or empty, and also when the package lookup throws,
        // since version is still "" then.
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            if (version != null && version.length() > 0) {
                return "0" + version.replace(".", "0");
            } else {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return version;
    }

    /**
     * 拷贝assets文件到手机内存
     **/
    private void copyAssetToFiles(String assetName) {
        File files = appContext.getFilesDir();
        final File file = new File(files, assetName);
        if (!file.exists()) {
            FileOutputStream out = null;
            InputStream is = null;
            try {
                out = new FileOutputStream(file);
                is = appContext.getAssets().open(assetName);
                byte[] buff = new byte[1024];
                int len = 0;
                while ((len = is.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 创建SD卡中的目录
     */
    private void createSdCardDirs() {
        File rootFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + AppConstants.rootDirName);
        if (!rootFile.exists()) {
            rootFile.mkdir();
        }
        // The base class's SDCardDir receives the same absolute root path.
        SDCardDir = AppConstants.rootDirName = rootFile.getAbsolutePath();

        File webIconCacheFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + AppConstants.webIconCacheDir);
        if (!webIconCacheFile.exists()) {
            webIconCacheFile.mkdir();
        }
        AppConstants.webIconCacheDir = webIconCacheFile.getAbsolutePath();
        File otherFilesFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + AppConstants.otherFilesDir);
        if (!otherFilesFile.exists()) {
            otherFilesFile.mkdir();
        }
        AppConstants.otherFilesDir = otherFilesFile.getAbsolutePath();

        File apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + AppConstants.apkDir);
        if (!apkFile.exists()) {
            apkFile.mkdir();
        }
        AppConstants.apkDir = apkFile.getAbsolutePath();

        File offlineHTMLFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + AppConstants.h5CacheDir);
        if (!offlineHTMLFile.exists()) {
            offlineHTMLFile.mkdir();
        }
        AppConstants.h5CacheDir = offlineHTMLFile.getAbsolutePath();

        File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + AppConstants.imageDir);
        if (!imageFile.exists()) {
            imageFile.mkdir();
        }
        AppConstants.imageDir = imageFile.getAbsolutePath();

        File videoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + AppConstants.videoDir);
        if (!videoFile.exists()) {
            videoFile.mkdir();
        }
        AppConstants.videoDir = videoFile.getAbsolutePath();
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    public static Context getContext() {
        return appContext;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    public static Thread getMainThread() {
        return mainThread;
    }

    /**
     * The result is cached in preferences as "true" or "false". While the stored value is empty,
     * loading the "msc" library is tried once. A failure sets the flag false, and success leaves
     * it at its default of true.
     */
    public static boolean isSurportMSC(Context ctx) {
        String msc = PrefsUtil.getString(ctx, "isSurportMSC");
        if (msc.equals("")) {
            try {
                System.loadLibrary("msc");
            } catch (UnsatisfiedLinkError | Exception e) {
                isSurportMSC = false;
            }
            PrefsUtil.putString(ctx, "isSurportMSC", isSurportMSC + "");
        } else {
            // Any stored value other than a case-insensitive "true" gives false.
            if (msc.toLowerCase(Locale.getDefault()).equals("true")) {

                isSurportMSC = true;
            } else {
                isSurportMSC = false;
            }
        }
        return isSurportMSC;
    }

}
