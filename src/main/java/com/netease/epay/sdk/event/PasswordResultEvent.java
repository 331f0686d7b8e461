package com.netease.epay.sdk.event;

/**
 * Posted when a password or risk step ends: status 1 for the add-card risk dialog, 2 for the
 * password flows; action 1 ok, 11 failed, with the server's code and message.
 */
public class PasswordResultEvent {
    public int status;
    public int action;
    public String errorCode;
    public String errorMsg;

    public PasswordResultEvent() {
    }

    public PasswordResultEvent(int status, int action) {
        this.status = status;
        this.action = action;
    }

    public PasswordResultEvent(int status, int action, String errorCode) {
        this(status, action);
        this.errorCode = errorCode;
    }
}
