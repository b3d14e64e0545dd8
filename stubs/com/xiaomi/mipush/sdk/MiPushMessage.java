// Stand-in for the Xiaomi MiPush SDK (not served by any registry): one pushed message (its payload, and
// whether it was shown as a notification), carried as a Serializable broadcast extra.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private boolean notified;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** true for a notification message, false for a pass-through message. */
    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }
}
