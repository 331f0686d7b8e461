package com.netease.epay.sdk.view;

/**
 * Told when a SendSmsButton asks for a new SMS code.
 */
public interface SendSmsCallback {
    void onSendSms();
}
