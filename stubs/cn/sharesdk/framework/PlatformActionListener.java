// Stand-in for the ShareSDK (not served by any registry): result of a Platform action (action 8 = user
// info from showUser, 9 = share).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
