// Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): a value delivered later (e.g. the
// file picked for an <input type=file>).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
