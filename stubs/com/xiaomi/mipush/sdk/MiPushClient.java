// Stand-in for the Xiaomi MiPush SDK (not served by any registry): a push client with no server. It keeps
// registration, alias and subscribed topics in-process; no message ever arrives from outside, but a
// broadcast delivered to a PushMessageReceiver reaches its callbacks.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class MiPushClient {
    private static boolean registered;
    private static String appId;
    private static String alias;
    private static final Set<String> topics = new HashSet<String>();

    private MiPushClient() {
    }

    /**
     * Records state only; unlike the SDK, no "register" result ever reaches a receiver's
     * onCommandResult or onReceiveRegisterResult.
     */
    public static synchronized void registerPush(Context context, String id, String appKey) {
        appId = id;
        registered = true;
    }

    public static synchronized void unregisterPush(Context context) {
        registered = false;
        alias = null;
        topics.clear();
    }

    public static synchronized void setAlias(Context context, String newAlias, String category) {
        alias = newAlias;
    }

    public static synchronized void subscribe(Context context, String topic, String category) {
        if (topic != null) {
            topics.add(topic);
        }
    }
}
