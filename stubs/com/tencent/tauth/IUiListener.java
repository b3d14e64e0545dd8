// Stand-in for the Tencent Open SDK (not served by any registry): result of a QQ / QZone request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
