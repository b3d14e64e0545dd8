/*
 * Decides, for a given context, whether a message counts as visible; MessageAdapter changes a row
 * on click only when this returns true.
 */
package com.oa.eastfirst.message;

import android.content.Context;

public interface VisibilityChecker {
    boolean isVisible(Context context);
}
