/*
 * Gets the entered general password and whether the user chose to remember it.
 */
package com.netease.epay.sdk.ui;

public interface GeneralPwdCallback {
    void onSubmit(String gPwd, boolean rememberPwd);
}
