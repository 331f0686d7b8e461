/*
 * Presenter contract for token-card dialogs: start is called first, then the entered password is
 * submitted.
 */
package com.netease.epay.sdk.ui;

public interface TokenCallback {
    void start();

    void onSubmit(String pwd, boolean savePwd);
}
