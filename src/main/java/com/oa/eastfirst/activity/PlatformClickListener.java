/*
 * Looks up a ShareSDK platform by name on each tap, locks all three login entries against a second
 * tap, and asks the activity for that platform's user.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * A third-party login entry: the three entries stay disabled until the platform answers
 * (LoginActivity.onCancel/onError enable them again), then the platform's user is asked for.
 */
class PlatformClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final String platformName;

    PlatformClickListener(LoginActivity activity, String platformName) {
        this.activity = activity;
        this.platformName = platformName;
    }

    @Override
    public void onClick(View v) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // An unknown platform name returns here, before the entries are locked, so they stay
        // clickable.
        if (platform == null) {
            return;
        }
        activity.llWechat.setClickable(false);
        activity.llQq.setClickable(false);
        activity.llWeibo.setClickable(false);
        activity.showPlatformUser(platform);
    }
}
