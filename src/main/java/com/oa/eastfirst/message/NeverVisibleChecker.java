/*
 * Reports every message as not visible; MessageInfo's full constructor installs it by default.
 */
package com.oa.eastfirst.message;

import android.content.Context;

public class NeverVisibleChecker implements VisibilityChecker {
    @Override
    public boolean isVisible(Context ctx) {
        return false;
    }
}
