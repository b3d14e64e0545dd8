package com.oa.eastfirst;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.guangsu.browser.R;
import com.oa.eastfirst.domain.TuisongInfo;
import com.oa.eastfirst.request.RequestManager;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.util.AppContextHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageService extends PerceptibleService {

    private NotifyThread notifyThread = null;

    private TuisongInfo messageInfo;
    private TuisongInfo parsedInfo;

    private Intent detailIntent = null;

    private PendingIntent pendingIntent = null;

    private int notificationId = 10000;
    private Notification notification = null;
    private NotificationManager notificationManager = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        System.out.println("onTaskRemoved");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The single notification built here is reused by every showNotification call, so this
        // must run before any message is shown; until then notification and notificationManager
        // are null.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContextHolder.getContext());

        builder.setSmallIcon(R.drawable.icon_notify);
        notification = builder.getNotification();

        // Assigning rather than OR-ing replaces any flags the builder set; with auto-cancel,
        // tapping dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.icon_notify;
        notification.tickerText = getString(R.string.app_name);
        notification.defaults = Notification.DEFAULT_SOUND;

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // One poll thread per service, started with the first start command.
        if (notifyThread == null) {
            notifyThread = new NotifyThread();
            notifyThread.service = this;
            notifyThread.running = true;
            notifyThread.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void fetchMessage(){
        RequestManager.getInstance().requestMessage(new NotifyCallback(this));
    }

    /**
     * Shows the topic of the given message, attached to the pendingIntent built by the last
     * successful parse.
     */
    protected void showNotification(TuisongInfo mess_info){
        if(null == mess_info ||"".equals(mess_info)){
            return;
        }

        notification.setLatestEventInfo(this,
                getResources().getString(R.string.app_name),mess_info.getTopic(), pendingIntent);


        notification.when = System.currentTimeMillis();
        notificationManager.notify(notificationId, notification);

        // Rotate through five notification ids
        notificationId++;
        // After notifying with id 10004 the next id is 10000, so the sixth message replaces the
        // first one still shown.
        if(notificationId >= 10005) {
            notificationId = 10000;
        }

    }


    private void buildPendingIntent(){
        detailIntent = new Intent(this, NewsDetailActivity.class);
        Bundle notifyBundle = new Bundle();
        notifyBundle.putString("url", messageInfo.getUrl());
        notifyBundle.putString("type", "messageservice");
        detailIntent.putExtra("topnewsinfo", notifyBundle);
        // The request code is the notification id, so messages shown under different ids keep
        // separate PendingIntents. FLAG_UPDATE_CURRENT makes a reused code carry the new extras
        // instead of the earlier ones.
        pendingIntent = PendingIntent.getActivity(this, notificationId,
                detailIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns null when parsing yields nothing, and builds the pending intent only for a parsed
     * message.
     */
    TuisongInfo parseMessage(String message){
        messageInfo = parseJson(message);
        if(null == messageInfo){
            return null;
        } else {
            buildPendingIntent();
            return messageInfo;
        }
    }

    private TuisongInfo parseJson(String message){
        try {
            // Parse failures are caught and only logged.
            parsedInfo = new Gson().fromJson(message, TuisongInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            parsedInfo = null;
        }
        return parsedInfo;
    }

    @Override
    public void onDestroy() {
        if (notifyThread != null) {
            notifyThread.running = false;
            notifyThread.interrupt();
        }
        super.onDestroy();
    }


    /**
     * Polls until running is cleared. Each pass waits 20 s, plus 5 s and an extra fetch while
     * is_first_notify is true. Both preferences are reread every pass, so changes apply on the
     * next cycle.
     */
    class NotifyThread extends Thread{
        public boolean running;
        MessageService service;

        @Override
        public void run() {
            while(running){
                try {
                    if (PrefUtil.getBoolean(AppContextHolder.getContext(),
                            "is_first_notify", Boolean.TRUE)) {
                        Thread.sleep(5000);
                        service.fetchMessage();
                    }
                    Thread.sleep(20000);
                    boolean notify_toggle= PrefUtil.getBoolean(AppContextHolder.getContext(),
                            "notify_toggle", Boolean.TRUE);
                    if (notify_toggle) {
                        long currentTime = System.currentTimeMillis();
                        // "HH" yields the hour of day, 0 to 23.
                        int minute = Integer.parseInt(new SimpleDateFormat("HH").format(new Date(currentTime)));
                        // Only fetch between 07:00 and 22:59
                        if (minute >= 7 && minute <= 22){
                            service.fetchMessage();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt only cuts the current sleep short; the loop keeps going while
                    // running is true.
                    e.printStackTrace();
                }
            }
        }
    }

}
