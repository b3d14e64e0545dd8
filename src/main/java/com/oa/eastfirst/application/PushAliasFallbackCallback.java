/*
 * Empty JPush callback for the second setAlias call in initJPushAliasAndTags, so its result is
 * ignored.
 */
package com.oa.eastfirst.application;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class PushAliasFallbackCallback implements TagAliasCallback {
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
    }
}
