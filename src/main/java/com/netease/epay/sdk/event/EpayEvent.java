package com.netease.epay.sdk.event;

/**
 * The result of a wallet job, posted on EventBus to the caller: msg is one of
 * SdkConstants.RET_CODE_*, code and desp the server's code and message, amount the balance (17)
 * and quickPayId the card just added (14).
 */
public class EpayEvent {
    public int msg;
    public String code;
    public String desp;
    public String amount;
    public String quickPayId;

    @Override
    public String toString() {
        return "EpayEvent{msg=" + msg + ", code=" + code + ", desp=" + desp + ", amount=" + amount
                + ", quickPayId=" + quickPayId + "}";
    }
}
