package com.netease.mpay;

import com.netease.mpay.widget.ResultHolder;

/** The game's payment callbacks, kept under the ids their pay screens are handed (extra "6"). */
public class PaymentCallbackRegistry {
    private static final ResultHolder<PaymentCallback> callbacks = new ResultHolder<PaymentCallback>();

    public static long put(PaymentCallback callback) {
        return callbacks.put(callback);
    }

    public static PaymentCallback get(long id) {
        return callbacks.get(id);
    }

    public static PaymentCallback remove(long id) {
        return callbacks.remove(id);
    }
}
