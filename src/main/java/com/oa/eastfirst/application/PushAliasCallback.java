/*
 * Empty JPush callback passed to setAlias in initJPush, so the alias result is ignored.
 */
package com.oa.eastfirst.application;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class PushAliasCallback implements TagAliasCallback {
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
    }
}
