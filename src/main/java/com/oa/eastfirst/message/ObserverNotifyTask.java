/*
 * Carries a store and a change category to a later point. run forwards the category to
 * MessageStore.notifyChange unchanged, on whichever thread the task was posted to.
 */
package com.oa.eastfirst.message;

/**
 * Posted by MessageStore.notifyObserversAsync: tells the store's observers of the change (51
 * added, 53 marked as read, 54 list refreshed, -100 fetching failed) once the caller's stack has
 * returned.
 */
class ObserverNotifyTask implements Runnable {
    final MessageStore store;
    final int category;

    ObserverNotifyTask(MessageStore store, int category) {
        this.store = store;
        this.category = category;
    }

    @Override
    public void run() {
        store.notifyChange(category);
    }
}
