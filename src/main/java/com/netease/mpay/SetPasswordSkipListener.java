package com.netease.mpay;

import com.netease.mpay.security.SetPasswordFragment;

/**
 * Password callback used when no email step follows. On success the flow goes straight to the
 * success page.
 */
class SetPasswordSkipListener implements SetPasswordFragment.PasswordCallback {

    final ReceiptActivityController controller;

    SetPasswordSkipListener(ReceiptActivityController controller) {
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
        // Recorded first, so a rebuild after rotation goes straight to the success page.
        controller.state.passwordDone = true;
        controller.showVerifyEmail();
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
