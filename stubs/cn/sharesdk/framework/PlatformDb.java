// Stand-in for the ShareSDK (not served by any registry): what a platform knows about its signed-in user,
// kept in the app's preferences (file "sharesdk_platform_db", keys prefixed with the platform name). With
// no platform account behind it, Platform.showUser fills it with a stand-in user: a user id made once per
// platform on this device, and a nickname made from it.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {
    private final SharedPreferences prefs;
    private final String platformName;

    PlatformDb(Context context, String platformName) {
        this.prefs = context.getSharedPreferences("sharesdk_platform_db", Context.MODE_PRIVATE);
        this.platformName = platformName;
    }

    private String get(String key) {
        return prefs.getString(platformName + "_" + key, null);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    /** "m", "f", or null when unknown. */
    public String getUserGender() {
        return get("gender");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /** Makes the stand-in user the first time; later calls keep the same id. */
    synchronized void ensureStandInUser() {
        if (getUserId() != null) {
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        prefs.edit()
                .putString(platformName + "_userID", id)
                .putString(platformName + "_nickname", platformName + "_" + id.substring(0, 6))
                .apply();
    }
}
