package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oa.eastfirst.entity.AdItem;
import com.oa.eastfirst.fragemnt.NewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The special version's apps page, shown once beside the home list: the download ads of the home
 * config; a tap opens the ad's page in the browser. The statics record the special version's
 * downloads for MainActivity's download records on exit.
 */
public class AppDetailView implements AdapterView.OnItemClickListener {
    /** The special version's main and extra apk: whether their download has started, their URL and size. */
    public static boolean mainDownloaded;
    public static String mainApkSize = "";
    public static boolean extraDownloaded;
    public static String extraApkUrl = "";
    public static String extraApkSize = "";

    final MainActivity activity;
    final NewsFragment fragment;
    private final ListView listView;
    private final List<AdItem> ads = new ArrayList<AdItem>();
    private final ArrayAdapter<String> adapter;

    public AppDetailView(MainActivity activity, NewsFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        listView = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public View getView() {
        return listView;
    }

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
        Intent broadcast = new Intent("com.dftt.addwebview");
        broadcast.putExtra("url", ads.get(position).url);
        activity.sendBroadcast(broadcast);
    }

    public void release() {
        listView.setOnItemClickListener(null);
        ads.clear();
    }
}
