/*
 * Runs saveChannel on its own thread. Once that returns, it posts finish through the activity's
 * handler, so the manager closes only after the lists are stored.
 */
package com.oa.eastfirst;

/**
 * Saves the changed channel lists off the main thread, then closes the channel manager so the
 * main screen rebuilds its tabs.
 */
class ChannelChangeThread extends Thread {
    final ChannelManagerActivity activity;

    ChannelChangeThread(ChannelManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saveChannel();
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
