/*
 * Runnable that MessageManager posts to start a message list fetch; a run is skipped while an
 * earlier fetch is still in flight.
 */
package com.oa.eastfirst.message;

class FetchRunnable implements Runnable {
    final MessageManager manager;

    FetchRunnable(MessageManager manager) {
        this.manager = manager;
    }

    public void run() {
        if (!manager.fetching) {
            MessageListFetcher fetcher = new MessageListFetcher();
            fetcher.fetchMessageList(manager.appContext, manager.new MessageDialogCallback(manager.appContext, null));
            if (MessageManager.autoRefreshEnabled) {
                manager.handler.postDelayed(this, MessageManager.REFRESH_INTERVAL_MS);
            }
            // MessageDialogCallback clears this flag on start, error or no network, and that lets
            // the next run fetch again.
            manager.fetching = true;
        }
    }
}
