// Stand-in for the ShareSDK (not served by any registry): one share/sign-in platform (Wechat, QQ, ...).
// With no platform app or account behind it, share() reports onComplete with the share params (onError
// when they hold nothing to share: no text, title, link or image), and
// showUser() fills the platform db with a stand-in user and reports onComplete with that user; both
// reports are posted to the main looper and go to the listener set at that time.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;

    static final int ACTION_USER_INFOR = 8;
    static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(Context context, String name) {
        this.name = name;
        this.db = new PlatformDb(context.getApplicationContext() != null ? context.getApplicationContext() : context, name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: sign in through the web page instead of the platform's app (kept, nothing to sign in to). */
    public void SSOSetting(boolean disabled) {
        // Never read in this stub, so it changes nothing, unlike ShareSDK, where it decides how
        // authorization is done.
        this.ssoDisabled = disabled;
    }

    public void share(ShareParams params) {
        if (params == null || params.isEmpty()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    PlatformActionListener l = listener;
                    if (l != null) {
                        l.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
                    }
                }
            });
            return;
        }
        report(ACTION_SHARE, new HashMap<String, Object>(params.values));
    }

    /** account: the user to look up, null for the signed-in user. */
    public void showUser(String account) {
        // The account argument is ignored here: the same db user is reported whatever is passed,
        // whereas ShareSDK looks up the named account.
        db.ensureStandInUser();
        HashMap<String, Object> user = new HashMap<String, Object>();
        user.put("userID", db.getUserId());
        user.put("nickname", db.getUserName());
        user.put("gender", db.getUserGender());
        user.put("icon", db.getUserIcon());
        report(ACTION_USER_INFOR, user);
    }

    private void report(final int action, final HashMap<String, Object> result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (l != null) {
                    l.onComplete(Platform.this, action, result);
                }
            }
        });
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        public ShareParams() {
        }

        boolean isEmpty() {
            for (String key : new String[] {"text", "title", "titleUrl", "url", "imageUrl", "imagePath"}) {
                String v = getString(key);
                if (v != null && v.length() > 0) {
                    return false;
                }
            }
            return true;
        }

        private String getString(String key) {
            Object v = values.get(key);
            return v == null ? null : v.toString();
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public String getTitle() {
            return getString("title");
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public String getTitleUrl() {
            return getString("titleUrl");
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public String getText() {
            return getString("text");
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return getString("imageUrl");
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public String getImagePath() {
            return getString("imagePath");
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setShareType(int shareType) {
            values.put("shareType", Integer.valueOf(shareType));
        }
    }
}
