/*
 * Stand-in for the QQ sign-in SDK (Tencent's; not served by Maven Central): the listener a QQ
 * login reports to.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
