/*
 * Feeds push broadcasts straight to the app's receivers and services, then checks what they start,
 * show and report. Each receiver gets onReceive on the Robolectric application, and the services
 * and activities it starts are popped from the application's shadow. Posted notifications are read
 * from the shadow NotificationManager, and their tap intents from each PendingIntent's saved
 * intent. assertOpensNews is the shared check that an intent opens NewsDetailActivity with a news
 * bundle carrying NEWS_URL and a given type. Only the tests that make network calls start
 * StubServer.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.oa.eastfirst.receiver.AlarmReceiver;
import com.oa.eastfirst.receiver.MiPushReceiver;
import com.oa.eastfirst.receiver.MyReceiver;
import com.oa.eastfirst.receiver.NotifyReceiver;
import com.oa.eastfirst.service.CollectDataService;
import com.oa.eastfirst.util.PrefUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** Push messages as the push services deliver them, and the background handlers. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Every push payload points at this URL, and assertOpensNews compares against it.
     */
    private static final String NEWS_URL = "http://mini.daily.example/toutiao/tt0001.html";
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
    }

    /**
     * The type field records which path opened the news: push taps give notify, while
     * MessageService gives messageservice.
     */
    private static void assertOpensNews(Intent intent, String type) {
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        Bundle news = intent.getBundleExtra("topnewsinfo");
        assertEquals(NEWS_URL, news.getString("url"));
        assertEquals(type, news.getString("type"));
    }

    @Test
    public void jpushNotificationOpenedOpensTheNewsAndReportsIt() {
        // The payload is JSON in EXTRA_EXTRA with a url field, the shape MyReceiver parses.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"" + NEWS_URL + "\"}")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        new MyReceiver().onReceive(app, opened);

        // The open is reported through CollectDataService, with type push and source jpush.
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals(CollectDataService.class.getName(), report.getComponent().getClassName());
        assertEquals("push", report.getStringExtra("type"));
        assertEquals("jpush", report.getStringExtra("pushAt"));
        assertOpensNews(shadowOf(app).getNextStartedActivity(), "notify");
    }

    @Test
    public void mipushMessageIsShownAndItsTapOpensTheNews() throws Exception {
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"url\":\"" + NEWS_URL + "\"}");
        message.setTitle("Metro line opens");
        // An arrived message is both reported with source xiaomipush and posted as one
        // notification.
        new MiPushReceiver().onReceive(app, new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        assertEquals("xiaomipush", shadowOf(app).getNextStartedService().getStringExtra("pushAt"));

        List<Notification> shown = notifications().getAllNotifications();
        assertEquals(1, shown.size());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The notification's tap intent goes back into the same receiver, which starts the detail
        // screen for it.
        new MiPushReceiver().onReceive(app, tap);
        assertOpensNews(shadowOf(app).getNextStartedActivity(), "notify");
    }

    @Test
    public void mipushRegistrationIsReported() {
        MiPushCommandMessage result = new MiPushCommandMessage();
        result.setCommand("register");
        // The registration id is the first command argument, and it is forwarded in the regid
        // extra.
        result.setCommandArguments(Arrays.asList("reg-123"));
        new MiPushReceiver().onReceive(app, new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, result));
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals("reg_push", report.getStringExtra("type"));
        assertEquals("reg-123", report.getStringExtra("regid"));
    }

    @Test
    public void homeWatcherStartsTheMessageServiceOnlyWhenNotifyIsOn() {
        // With no preference stored, notify counts as on, so unlocking the screen starts
        // MessageService.
        new HomeWatcherReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Turning notify_toggle off makes the same broadcast start nothing.
        PrefUtil.putBoolean2(app, "notify_toggle", false);
        new HomeWatcherReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void messageServicePollsTheServerAndNotifies() throws Exception {
        StubServer.start();
        // Polling runs off the main thread, so the loop below alternates idling the main looper
        // and sleeping until a notification appears or 15 seconds pass.
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 15000;
        while (notifications().getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Destroying the service stops its polling before the result is checked.
        service.destroy();
        List<Notification> shown = notifications().getAllNotifications();
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        Bundle news = open.getBundleExtra("topnewsinfo");
        assertTrue(news.getString("url").startsWith("http://mini.daily.example/"));
        assertEquals("messageservice", news.getString("type"));
        // Showing the first notification clears is_first_notify, whose default is true.
        assertEquals(false, PrefUtil.getBoolean(app, "is_first_notify", true));
    }

    @Test
    public void alarmStartsTheCollectionWhichReportsTheApps() throws Exception {
        StubServer.start();
        // The alarm broadcast only starts CollectDataService with type app. The collection itself
        // runs when the service is built below.
        new AlarmReceiver().onReceive(app, new Intent("com.oa.eastfirst.ALARM"));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CollectDataService.class.getName(), start.getComponent().getClassName());
        assertEquals("app", start.getStringExtra("type"));

        int before = StubServer.store().list("stats:tj.browser.example/appstatistics/install").size();
        Robolectric.buildService(CollectDataService.class, start).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        // The service posts from a background thread, so the test polls the server's store for two
        // new install reports for up to 10 seconds.
        while (StubServer.store().list("stats:tj.browser.example/appstatistics/install").size() < before + 2
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(before + 2, StubServer.store().list("stats:tj.browser.example/appstatistics/install").size());
    }

    @Test
    public void notifyReceiverShowsThePendingNews() {
        // pendingUrl is static, so it is reset in finally, even if onReceive throws, to keep it
        // from leaking into other tests.
        NotifyReceiver.pendingUrl = NEWS_URL;
        try {
            new NotifyReceiver().onReceive(app, new Intent("com.oa.eastfirst.NOTIFY"));
        } finally {
            NotifyReceiver.pendingUrl = null;
        }
        List<Notification> shown = notifications().getAllNotifications();
        assertEquals(1, shown.size());
        PendingIntent tap = shown.get(0).contentIntent;
        assertOpensNews(shadowOf(tap).getSavedIntent(), "notify");
    }
}
