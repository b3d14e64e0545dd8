// Stand-in for the Xiaomi MiPush SDK (not served by any registry): the app's push receiver base. onReceive
// dispatches a delivered broadcast to the matching callback:
//   ACTION_MESSAGE_ARRIVED + EXTRA_MESSAGE (MiPushMessage)      -> onNotificationMessageArrived
//   ACTION_RECEIVE_MESSAGE + EXTRA_MESSAGE, notified            -> onNotificationMessageClicked
//   ACTION_RECEIVE_MESSAGE + EXTRA_MESSAGE, not notified        -> onReceivePassThroughMessage
//   ACTION_RECEIVE_MESSAGE + EXTRA_COMMAND (MiPushCommandMessage) -> onCommandResult, and for "register"
//                                                                  also onReceiveRegisterResult
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
