/*
 * Receives a share's outcome: onComplete gets the platform, the action code and the result map,
 * while onError and onCancel carry no details.
 */
package cn.sharesdk.customshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/** The outcome of a CustomShare, as CustomPlatformActionListener hands it on. */
public interface ShareCompleteImpl {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError();

    void onCancel();
}
