/*
 * Keeps messages in memory as a list plus an id index, counts the unread ones, and persists
 * through MessageDao. It extends Observable so subclasses can tell observers about changes. The
 * constructor loads the table and builds the index; after that, addIfAbsent and replaceMessage
 * keep the list, the index and the count in step. Notifications are posted through
 * AppContextHolder and delivered later by ObserverNotifyTask calling notifyChange.
 */
package com.oa.eastfirst.message;

import android.content.Context;

import com.oa.eastfirst.util.AppContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

class MessageStore extends Observable {
    protected List<MessageInfo> messages;
    /**
     * Maps each id to the same object held in messages, so a lookup by id and a list position
     * refer to one instance.
     */
    protected Map<String, MessageInfo> messageIndex;
    protected int unreadCount = 0;
    protected Context context;

    MessageStore(Context context) {
        this.context = context;
        rebuildIndex();
    }

    /**
     * Called from the constructor; messages comes from loadAll, which returns an empty list rather
     * than null on failure. unreadCount is only incremented here, never reset.
     */
    protected void rebuildIndex() {
        loadFromDatabase();
        messageIndex = new HashMap<String, MessageInfo>();
        if (messages != null && messages.size() > 0) {
            for (MessageInfo message : messages) {
                String id = message.getId();
                messageIndex.put(id, message);
                if (!message.isRead()) {
                    unreadCount++;
                }
            }
        }
    }

    // --- core operations on messages ---------------------------------------

    protected void addIfAbsent(MessageInfo message) {
        // A message whose id is already indexed is ignored, leaving the first copy and the count
        // unchanged.
        if (!messageIndex.containsKey(message.getId())) {
            messages.add(message);
            messageIndex.put(message.getId(), message);
            if (!message.isRead()) {
                unreadCount++;
            }
        }
    }

    protected void replaceMessage(MessageInfo msg) {
        // The count drops if the old entry was unread and rises if the new one is unread. For
        // example, replacing an unread entry with a read one lowers the count by one.
        MessageInfo old = messageIndex.get(msg.getId());
        if (!old.isRead()) {
            unreadCount--;
        }
        messageIndex.remove(msg.getId());
        // indexOf finds the old entry's position because MessageInfo.equals compares ids.
        int idx = messages.indexOf(msg);
        messageIndex.put(msg.getId(), msg);
        messages.set(idx, msg);

        if (!msg.isRead()) {
            unreadCount++;
        }
    }

    protected void notifyObserversAsync(int category) {
        AppContextHolder.post(
                new ObserverNotifyTask(this, category));
    }

    /**
     * Runs in the posted ObserverNotifyTask: marks the store changed and hands the category to the
     * observers.
     */
    void notifyChange(int category) {
        // Without setChanged, Observable.notifyObservers would skip every observer.
        setChanged();
        notifyObservers(category);
    }

    // --- database operations ---------------------------------------

    protected void loadFromDatabase() {
        // Each database operation creates a new DAO, and each DAO creates its own DatabaseHelper.
        MessageDao dao = new MessageDao(context);
        messages = dao.loadAll();

        for (MessageInfo message : messages) {
        }
    }

    protected void updateInDb(MessageInfo message) {
        new MessageDao(context).update2(message);
    }

    protected void insertInDb(MessageInfo message) {
        new MessageDao(context).insert(message);
    }

    protected void saveAllToDb(List<MessageInfo> messages) {
        new MessageDao(context).replaceAll(messages);
    }
}
