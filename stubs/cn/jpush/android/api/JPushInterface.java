// Stand-in for the JPush SDK (not served by any registry): a push service with no server. It keeps the
// client state (stopped flag, alias, tags, push time, silence time, notification limit) in-process and
// removes notifications; the action/extra names are those a push receiver (MyReceiver) is delivered.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** int extra */
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    /** boolean extra */
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean stopped;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();
    private static Set<Integer> pushDays;
    private static int pushStartHour = 0, pushEndHour = 23;
    private static int silenceStartHour, silenceStartMinute, silenceEndHour, silenceEndMinute;
    private static int latestNotificationNumber = 5;

    private JPushInterface() {
    }

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Starts (or restarts after stopPush) the push client for this process. */
    public static synchronized void init(Context context) {
        // In this stub init only sets flags; JPush's init starts its push service and registers
        // the device with its server.
        initialized = true;
        stopped = false;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    /**
     * This stub only stores push time, silence time and the notification limit and never applies
     * them; JPush uses them to hold back or cap notifications.
     */
    public static synchronized void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        pushDays = weekDays == null ? null : new HashSet<Integer>(weekDays);
        pushStartHour = startHour;
        pushEndHour = endHour;
    }

    public static synchronized void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        silenceStartHour = startHour;
        silenceStartMinute = startMinute;
        silenceEndHour = endHour;
        silenceEndMinute = endMinute;
    }

    public static synchronized void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            alias = newAlias;
        }
        report(callback, newAlias, null);
    }

    public static void setTags(Context context, Set<String> newTags, final TagAliasCallback callback) {
        final Set<String> copy = newTags == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<String>(newTags));
        synchronized (JPushInterface.class) {
            tags = copy;
        }
        report(callback, null, copy);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notificationId);
        }
    }

    /**
     * Results here are always code 0; JPush can also report failure codes.
     */
    private static void report(final TagAliasCallback callback, final String a, final Set<String> t) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, a, t);
            }
        });
    }
}
