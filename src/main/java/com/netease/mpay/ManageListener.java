/*
 * Callback contract for a management flow, which reports success, an error message or
 * cancellation, plus an enum of the management entry points.
 */
package com.netease.mpay;

public interface ManageListener {
    void onSuccess();
    void onError(String error);
    void onCancel();

    enum ManageEntry {
        SERVICE_RULE,
        PRIVACY_RULE,

        SECURITY_CENTER,
        SECURITY_CENTER_IN_SESSION,
        CHANGE_ACCOUNT,
        CHANGE_ACCOUNT_IN_SESSION,
        SET_ACCOUNT_IN_SESSION,

        ACCOUNT_UN_FREEZE,
        ACCOUNT_UN_LOCK,

        URS_FORGET_PASSWD
    }
}
