package com.netease.mpay;

/** The game's callback for a payment: the pay page's result code when it ends. */
public interface PaymentCallback {
    void onFinish(int code);
}
