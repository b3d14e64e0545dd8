/*
 * Posts one notification per call that opens NewsDetailActivity on a news url when tapped. show
 * puts the url into a bundle twice: as plain strings and inside a TopNewsInfo. It then wraps the
 * intent in a PendingIntent and posts the notification under a fixed id. Because the id and the
 * request code never change, each call replaces the previous notification and its extras instead
 * of adding one.
 */
package com.oa.eastfirst.store;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.guangsu.browser.R;
import com.oa.eastfirst.NewsDetailActivity;
import com.oa.eastfirst.domain.TopNewsInfo;

/**
 * Shows a status-bar notification for one news url. Tapping it opens NewsDetailActivity
 * with the same "topnewsinfo" bundle the push receivers pass.
 */
public class NewsNotifier {
    private static final String CHANNEL_ID = "news";
    /**
     * Serves both as the notification id and as the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = 10100;

    private final Context context;

    public NewsNotifier(Context context) {
        // Keeps the application context when there is one, so the notifier does not keep the
        // caller's Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void show(String url) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("type", "notify");
        bundle.putString("notify", "notify");
        TopNewsInfo newsInfo = new TopNewsInfo();
        newsInfo.setUrl(url);
        newsInfo.setType("notify");
        bundle.putSerializable("info", newsInfo);
        intent.putExtra("topnewsinfo", bundle);
        // NEW_TASK is needed because the start may come from a non-Activity context. CLEAR_TOP
        // finishes the screens above an existing NewsDetailActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // UPDATE_CURRENT swaps the extras of the matching pending intent, so a tap always opens
        // the latest url.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23 on.
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags);

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Runs on every show. Creating a channel with an id that already exists does not add a
            // second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.icon_notify)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(url)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
