// Stand-in for the JPush SDK (not served by any registry): result callback of setAlias/setTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 means success; alias and tags are the values the call set (null for the other one). */
    void gotResult(int code, String alias, Set<String> tags);
}
