/*
 * Binds the shared third-party login entry to ShareSDK's QQ platform name.
 */
package com.oa.eastfirst.activity;

import cn.sharesdk.tencent.qq.QQ;

/** The QQ login entry. */
class QqClickListener extends PlatformClickListener {

    QqClickListener(LoginActivity activity) {
        super(activity, QQ.NAME);
    }
}
