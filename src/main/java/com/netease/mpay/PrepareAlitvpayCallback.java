package com.netease.mpay;

/** The game's callback for preparing an Alitv payment. */
public interface PrepareAlitvpayCallback {
    void onSucessed(String partnerId, String sign, String orderId, String extra);

    void onFailed(String message);
}
