package com.netease.mpay;

import com.netease.mpay.security.SetPasswordFragment;

/**
 * Password callback used when an email step follows. On success the flow moves on to set email,
 * with passwordSet true.
 */
class SetPasswordListener implements SetPasswordFragment.PasswordCallback {

    final ReceiptActivityController controller;

    SetPasswordListener(ReceiptActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onAbort() {
        controller.finishWithCancelResult();
    }

    @Override
    public void onClose() {
        controller.onSecurityDone();
    }

    @Override
    public void onPasswordSet() {
        // Recorded before navigating, so a later rebuild skips the password step.
        controller.state.passwordDone = true;
        controller.showSetEmailFragment(controller.email, true);
    }

    @Override
    public void onCancelled() {
        controller.finishAsCancelled();
    }

    @Override
    public void onMessage(String message) {
        controller.showToast(message);
    }

    @Override
    public void onUserResult(String uid) {
        controller.finishWithUserResult(uid);
    }

    @Override
    public void onSetResult(String uid) {
        controller.finishWithSetResult(uid);
    }
}
