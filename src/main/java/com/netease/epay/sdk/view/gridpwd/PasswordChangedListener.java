package com.netease.epay.sdk.view.gridpwd;

/**
 * Told once a GridPasswordView holds a whole password.
 */
public interface PasswordChangedListener {
    void onPasswordInputFinished(String password);
}
