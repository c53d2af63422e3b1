/*
 * Stand-in for the Tencent open SDK (com.tencent.tauth), which is not served: the result listener
 * of a share.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
