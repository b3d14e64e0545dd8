/*
 * Keeps a static list of weak references to activities. add prunes entries whose activity was
 * collected or is finishing, and skips an activity already listed, so each live activity appears
 * once.
 */
package com.oa.eastfirst.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Keeps track of open detail screens; weak references, so a finished screen is not held. */
public class ActivityCollector {

    private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static synchronized void add(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Pruning happens only inside add, so stale references stay in the list until the next
            // call.
            if (a == null || a.isFinishing()) {
                it.remove();
            } else if (a == activity) {
                return;
            }
        }
        activities.add(new WeakReference<Activity>(activity));
    }
}
