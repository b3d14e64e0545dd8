/*
 * Empty JPush callback for setTags in initJPushAliasAndTags, so the tag result is ignored.
 */
package com.oa.eastfirst.application;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class PushTagsCallback implements TagAliasCallback {
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
    }
}
