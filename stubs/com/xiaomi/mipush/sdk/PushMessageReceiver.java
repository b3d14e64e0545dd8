// Stand-in for the Xiaomi MiPush SDK (not served by any registry): the app's push receiver base. onReceive
// dispatches a delivered broadcast to the matching callback:
//   ACTION_MESSAGE_ARRIVED + EXTRA_MESSAGE (MiPushMessage)      -> onNotificationMessageArrived, then, as
//                                                                  the SDK does, a notification whose tap
//                                                                  delivers the message back as clicked
//   ACTION_RECEIVE_MESSAGE + EXTRA_MESSAGE, notified            -> onNotificationMessageClicked
//   ACTION_RECEIVE_MESSAGE + EXTRA_MESSAGE, not notified        -> onReceivePassThroughMessage
//   ACTION_RECEIVE_MESSAGE + EXTRA_COMMAND (MiPushCommandMessage) -> onCommandResult, and for "register"
//                                                                  also onReceiveRegisterResult
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String EXTRA_MESSAGE = "key_message";
    public static final String EXTRA_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        Object command = intent.getSerializableExtra(EXTRA_COMMAND);
        if (ACTION_MESSAGE_ARRIVED.equals(action) && message instanceof MiPushMessage) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
            showNotification(context, (MiPushMessage) message);
        } else if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            if (message instanceof MiPushMessage) {
                MiPushMessage m = (MiPushMessage) message;
                if (m.isNotified()) {
                    onNotificationMessageClicked(context, m);
                } else {
                    onReceivePassThroughMessage(context, m);
                }
            } else if (command instanceof MiPushCommandMessage) {
                MiPushCommandMessage c = (MiPushCommandMessage) command;
                onCommandResult(context, c);
                if ("register".equals(c.getCommand())) {
                    onReceiveRegisterResult(context, c);
                }
            }
        }
    }

    private static int nextNotificationId = 0x4d49;

    private void showNotification(Context context, MiPushMessage message) {
        MiPushMessage clicked = new MiPushMessage();
        clicked.setContent(message.getContent());
        clicked.setTitle(message.getTitle());
        clicked.setDescription(message.getDescription());
        clicked.setNotified(true);
        int id = nextNotificationId++;
        Intent tap = new Intent(ACTION_RECEIVE_MESSAGE).setClass(context, getClass()).putExtra(EXTRA_MESSAGE, clicked);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("mipush", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "mipush");
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        CharSequence title = message.getTitle() != null ? message.getTitle()
                : context.getApplicationInfo().loadLabel(context.getPackageManager());
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message.getDescription() != null ? message.getDescription() : message.getContent())
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        nm.notify(id, builder.build());
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
