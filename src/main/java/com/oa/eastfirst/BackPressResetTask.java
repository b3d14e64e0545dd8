/*
 * Sets the static flag MainActivity.sClickBackPressed back to false when run. The task keeps no
 * state of its own.
 */
package com.oa.eastfirst;

class BackPressResetTask implements Runnable {
    final MainActivity activity;

    BackPressResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.sClickBackPressed = false;
    }
}
