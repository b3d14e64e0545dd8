/*
 * Binds the shared third-party login entry to ShareSDK's WeChat platform name.
 */
package com.oa.eastfirst.activity;

import cn.sharesdk.wechat.friends.Wechat;

/** The WeChat login entry. */
class WechatClickListener extends PlatformClickListener {

    WechatClickListener(LoginActivity activity) {
        super(activity, Wechat.NAME);
    }
}
