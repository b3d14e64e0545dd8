/*
 * Binds the shared third-party login entry to ShareSDK's Sina Weibo platform name.
 */
package com.oa.eastfirst.activity;

import cn.sharesdk.sina.weibo.SinaWeibo;

/** The Weibo login entry. */
class WeiboClickListener extends PlatformClickListener {

    WeiboClickListener(LoginActivity activity) {
        super(activity, SinaWeibo.NAME);
    }
}
