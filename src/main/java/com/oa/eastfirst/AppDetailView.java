/*
 * Builds a list page in code: a header with the main app's status text and a hidden row for the
 * extra app, then one title per ad from setAdList. Progress for both downloads arrives as messages
 * on a main-looper Handler that this class handles itself. A package-added receiver is registered
 * in the constructor and stays registered until release is called.
 */
package com.oa.eastfirst;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.entity.AdInfo;
import com.oa.eastfirst.entity.AdItem;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.util.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The special version's apps page, shown once beside the home list. Its header downloads the
 * manifest's DownloadUrl (the main app: AppDetailActionClickListener, InstallDownloadListener) and
 * holds the row of the extra app that AdInfoLoadCallback describes (AdButtonClickListener,
 * AdDownloadListener), hidden until described; below are the download ads of the home config, a
 * tap opens one in the browser (AdItemClickListener). Once both apps are installed
 * (PackageAddedReceiver) the page gives way (AppListUpdater). The statics record the special
 * version's downloads for MainActivity's download records on exit.
 */
public class AppDetailView implements AdapterView.OnItemClickListener, Handler.Callback {
    /** The special version's main and extra apk: whether their download is running, their URL and size. */
    public static boolean mainDownloaded;
    public static String mainApkSize;
    public static boolean extraDownloaded;
    public static String extraApkUrl = "";
    public static String extraApkSize;

    final MainActivity activity;
    final NewsFragment fragment;
    final Context context;
    /** Progress of both downloads: what 1 the main app, what 3 the extra app; arg1 is the percent. */
    final Handler handler = new Handler(Looper.getMainLooper(), this);
    /** The main app: its address, its record and its state text, which is also its button. */
    final String downloadUrl;
    /**
     * Its URL is the main download address, set in the constructor; AppDetailActionClickListener
     * asks it for the apk path to install or open.
     */
    final AdInfo installInfo = new AdInfo();
    final TextView statusText;
    /** The extra app: its row, progress button and text, its record, download and last progress text. */
    final View adLayout;
    final ProgressBar downloadButton;
    final TextView buttonText;
    AdInfo adInfo = new AdInfo();
    DownloadTask downloadTask;
    String savedStatus;
    /**
     * Both are given this view; the receiver is registered in the constructor and unregistered in
     * release.
     */
    final AppListUpdater appListUpdater = new AppListUpdater(this);
    private final PackageAddedReceiver packageReceiver = new PackageAddedReceiver(this);
    private final ListView listView;
    private final List<AdItem> ads = new ArrayList<AdItem>();
    private final ArrayAdapter<String> adapter;

    /**
     * The whole page is built and the receiver registered before the view is shown, so every
     * instance needs a matching release to unregister it.
     */
    public AppDetailView(MainActivity activity, NewsFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        context = activity;
        // Null when the manifest has no such entry or the lookup fails.
        downloadUrl = metaData(activity, "DownloadUrl");
        installInfo.setUrl(downloadUrl);
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.VERTICAL);
        statusText = new TextView(activity);
        statusText.setText(R.string.download_tips2);
        statusText.setOnClickListener(new AppDetailActionClickListener(this));
        header.addView(statusText);
        LinearLayout adRow = new LinearLayout(activity);
        downloadButton = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        buttonText = new TextView(activity);
        // With a width of 0 and a weight of 1, the progress bar takes the row's free width, and
        // the text sits after it.
        adRow.addView(downloadButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        adRow.addView(buttonText);
        adRow.setVisibility(View.GONE);
        adLayout = adRow;
        header.addView(adRow);
        listView = new ListView(activity);
        // Passing false makes the header not selectable, so item clicks come only from the ad
        // rows.
        listView.addHeaderView(header, null, false);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // PACKAGE_ADDED broadcasts carry a package: URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        activity.registerReceiver(packageReceiver, filter);
    }

    /**
     * Any failure is caught, including a missing meta-data bundle, and the method then returns
     * null.
     */
    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(name);
        } catch (Exception e) {
            return null;
        }
    }

    public View getView() {
        return listView;
    }

    /**
     * Replaces both lists together, so each ad keeps the same index as its title in the adapter;
     * null empties them.
     */
    public void setAdList(List<AdItem> list) {
        ads.clear();
        adapter.clear();
        if (list != null) {
            for (AdItem item : list) {
                ads.add(item);
                adapter.add(item.title);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position includes the header rows, so the header count is subtracted: with one
        // header, position 1 is ads[0].
        new AdItemClickListener(this, ads.get(position - listView.getHeaderViewsCount())).onClick(view);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A download's last progress can arrive after its end, which clears its flag
        String text = context.getString(R.string.downloading) + "(" + msg.arg1 + "%)";
        // Example: what 3 with arg1 40 while extraDownloaded is set fills the bar to 40 and shows
        // the downloading string followed by (40%); messages with any other what are ignored.
        if (msg.what == 1 && mainDownloaded) {
            statusText.setText(text);
        } else if (msg.what == 3 && extraDownloaded) {
            downloadButton.setProgress(msg.arg1);
            savedStatus = text;
            buttonText.setText(text);
        }
        // Reports every message as handled, including ignored ones.
        return true;
    }

    public void release() {
        // Removing the listener means no click after release reaches the ads that were just
        // cleared.
        listView.setOnItemClickListener(null);
        ads.clear();
        try {
            // A second unregister throws IllegalArgumentException, which is swallowed so that
            // release can be called more than once.
            activity.unregisterReceiver(packageReceiver);
        } catch (IllegalArgumentException e) {
            // already released
        }
    }
}
