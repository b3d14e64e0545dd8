// Stand-in for the Alibaba Baichuan SDK (not served by any registry): result of BaseAlibabaSDK.asyncInit.
package com.alibaba.sdk.android.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
