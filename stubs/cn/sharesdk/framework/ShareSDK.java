// Stand-in for the ShareSDK (not served by any registry): the platform registry. initSDK keeps the
// application context; getPlatform returns one shared Platform per name (null for an unknown name or
// before initSDK when no context is given).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static Context appContext;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    private ShareSDK() {
    }

    public static synchronized void initSDK(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Platform getPlatform(String name) {
        return getPlatform(appContext, name);
    }

    public static synchronized Platform getPlatform(Context context, String name) {
        if (name == null) {
            return null;
        }
        Platform p = platforms.get(name);
        if (p != null || context == null) {
            return p;
        }
        if (Wechat.NAME.equals(name)) {
            p = new Wechat(context);
        } else if (WechatMoments.NAME.equals(name)) {
            p = new WechatMoments(context);
        } else if (QQ.NAME.equals(name)) {
            p = new QQ(context);
        } else if (QZone.NAME.equals(name)) {
            p = new QZone(context);
        } else if (SinaWeibo.NAME.equals(name)) {
            p = new SinaWeibo(context);
        } else {
            return null;
        }
        platforms.put(name, p);
        return p;
    }
}
