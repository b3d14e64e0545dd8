/*
 * Singleton store that adds fetching and change notification on top of MessageStore. Construction
 * loads the stored messages, then posts a fetch at once when there are none, or schedules one when
 * auto refresh is on. FetchRunnable runs the fetch, and MessageDialogCallback clears the fetching
 * flag when the request reports back. Each change updates the in-memory list, writes the database
 * and posts an observer notification with one of the categories listed above.
 */
package com.oa.eastfirst.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.PrefUtil;

import java.util.List;

// observers receive 51 (added), 53 (marked as read), 54 (list refreshed) or -100 (fetching failed)
public final class MessageManager extends MessageStore {

    Context appContext;
    Handler handler;
    // how often to fetch the message list from remote server
    static long REFRESH_INTERVAL_MS = 60000L;
    private static MessageManager instance;
    /**
     * False by default, so FetchRunnable does not repost itself and the constructor never calls
     * scheduleFetch.
     */
    static boolean autoRefreshEnabled = false;
    public boolean fetching = false;
    Runnable fetchTask = new FetchRunnable(this);

    /**
     * super loads messages from the database, so the empty check below sees the stored rows. new
     * Handler() binds to the looper of the thread that builds the manager.
     */
    MessageManager(Context appContext) {
        super(appContext);
        this.handler = new Handler();

        if (messages == null || messages.size() == 0) {
            fetchNow();
        } else if (autoRefreshEnabled) {
            scheduleFetch();
        }
    }

    public static MessageManager getInstance(Context appContext) {
        if (instance == null) {
            instance = new MessageManager(appContext);
        }
        // Every call replaces appContext with the caller's context, and later fetches and
        // preference reads use it.
        instance.appContext = appContext;
        return instance;
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    /**
     * The message's id must already be in the index, because replaceMessage reads the stored entry
     * by id.
     */
    public void markAsRead(MessageInfo msg) {
        if (!msg.isRead()) {
            unreadCount--;
        }
        msg.setRead(true);
        msg.setReadDate(MessageInfo.formatDate(System.currentTimeMillis()));
        replaceMessage(msg);
        updateInDb(msg);
        notifyObserversAsync(53);
    }

    public void addMessage(MessageInfo msg) {
        addIfAbsent(msg);
        insertInDb(msg);
        notifyObserversAsync(51);
    }

    /**
     * Ids already present are skipped, so an existing message keeps its read state. The whole
     * list, not just the new entries, is then written through replaceAll.
     */
    public void updateMessages(List<MessageInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            addIfAbsent(list.get(i));
        }
        saveAllToDb(messages);
        notifyObserversAsync(54);
    }

    /**
     * Waits for whatever remains of the interval since the stored refresh time. With a 60000 ms
     * interval and a last refresh 45000 ms ago, the fetch runs after 15000 ms. With no stored time
     * the value is 0, so the difference exceeds the interval and the fetch runs at once.
     */
    public void scheduleFetch() {
        long lastRefreshTime = PrefUtil.getLong(
                appContext, AppConstants.messageRefreshTimeKey, 0L);

        long t = System.currentTimeMillis() - lastRefreshTime;

        if (t >= REFRESH_INTERVAL_MS) {
            handler.post(fetchTask);
        } else {
            handler.postDelayed(fetchTask, REFRESH_INTERVAL_MS - t);
        }
    }


    public void fetchNow() {
        // Removing pending posts first stops a fetch that is already scheduled from running again
        // right after this one.
        handler.removeCallbacks(fetchTask);
        handler.post(fetchTask);
    }

    /**
     * Clears fetching on start, error and no network so the next FetchRunnable run can fetch.
     * Error and no network also send -100 to observers.
     */
    class MessageDialogCallback extends DefaultDialogCallback {

        public MessageDialogCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onNoNetwork() {
            fetching = false;
            notifyObserversAsync(-100);
            return true;
        }

        @Override
        public boolean notifyError(int errorCode) {
            fetching = false;
            notifyObserversAsync(-100);
            return true;
        }

        @Override
        public boolean notifyStart() {
            fetching = false;
            return true;
        }
    }
}
