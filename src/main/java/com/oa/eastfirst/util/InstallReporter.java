package com.oa.eastfirst.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.oa.eastfirst.account.StatisticsReporter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.service.CollectDataService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Push and install statistics. The push receivers hand their reports to CollectDataService
 * (reportPush, reportRegPush), which sends them back here (postPush, reportMid) together with
 * the periodic app reports (reportInstall). Every request carries the device's ime, version,
 * channel and Android id, runs on a background thread and ignores failures.
 */
public class InstallReporter {

    final Context context;

    public InstallReporter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A push arrived (src "jpush" or "xiaomipush"): CollectDataService sends it with postPush. */
    public void reportPush(Context context, String url, String src) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "push");
        bundle.putString("url", url);
        bundle.putString("pushAt", src);
        startService(context, bundle);
    }

    /** MiPush registered: CollectDataService sends the registration id with reportMid. */
    public void reportRegPush(Context context, String regId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "reg_push");
        bundle.putString("regid", regId);
        startService(context, bundle);
    }

    /** Sends a push arrival: the news url and the push service it came through. */
    public void postPush(Context context, String url, String pushAt) {
        get(context, AppConstants.jpushStatusUrl, "url", url, "pushat", pushAt);
    }

    /** Sends the MiPush registration id. */
    public void reportMid(Context context, String regId) {
        get(context, AppConstants.miPushUrl, "mid", regId);
    }

    /**
     * Posts the package names of the running apps (running true) or of the installed
     * non-system apps (running false) to AppConstants.installStatUrl, comma separated.
     */
    public void reportInstall(final Context context, final boolean running) {
        final String url = withDevice(context, AppConstants.installStatUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String apps = TextUtils.join(",", running ? runningApps(context) : installedApps(context));
                String body = "type=" + (running ? "running" : "all") + "&apps=" + Uri.encode(apps);
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    conn.getResponseCode();
                } catch (Exception e) {
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void startService(Context context, Bundle bundle) {
        try {
            Context c = context != null ? context : this.context;
            Intent intent = new Intent(c, CollectDataService.class);
            intent.putExtras(bundle);
            c.startService(intent);
        } catch (Exception e) {
        }
    }

    private Set<String> runningApps(Context context) {
        Set<String> names = new LinkedHashSet<String>();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pkgList != null) {
                        for (String pkg : info.pkgList) {
                            names.add(pkg);
                        }
                    } else if (info.processName != null) {
                        names.add(info.processName);
                    }
                }
            }
        } catch (Exception e) {
        }
        return names;
    }

    private Set<String> installedApps(Context context) {
        Set<String> names = new LinkedHashSet<String>();
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packages) {
                if (info.applicationInfo != null
                        && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    names.add(info.packageName);
                }
            }
        } catch (Exception e) {
        }
        return names;
    }

    private void get(Context context, String base, String... pairs) {
        Uri.Builder builder = Uri.parse(withDevice(context, base)).buildUpon();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            builder.appendQueryParameter(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        StatisticsReporter.get(builder.build().toString());
    }

    private String withDevice(Context context, String base) {
        Context c = context != null ? context : this.context;
        return Uri.parse(base).buildUpon()
                .appendQueryParameter("ime", BaseApplication.ime == null ? "" : BaseApplication.ime)
                .appendQueryParameter("ver", BaseApplication.APPVER)
                .appendQueryParameter("qid", AppConstants.appTag)
                .appendQueryParameter("appqid", AppConstants.appQidKey)
                .appendQueryParameter("androidid", AppInstallChecker.getAndroidId(c))
                .build().toString();
    }
}
