package com.netease.mpay;

import com.netease.mpay.security.SetEmailFragment;

/**
 * passwordOk is fixed when the listener is created and passed on to the verify and success
 * screens.
 */
class SetEmailListener implements SetEmailFragment.SetEmailCallback {

    final boolean passwordOk;
    final ReceiptActivityController controller;

    SetEmailListener(ReceiptActivityController controller, boolean passwordOk) {
        this.controller = controller;
        this.passwordOk = passwordOk;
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
    public void onVerifyEmail(String email, boolean emailVerified, boolean isUrs) {
        // The isUrs value ends up in the "email_complete" argument of the verify screen.
        controller.showVerifyEmailFragment(email, emailVerified, isUrs, passwordOk);
    }

    @Override
    public void onEmailSet(String email, boolean emailVerified) {
        // emailVerified becomes the "complete_email" flag on the success page.
        controller.showSecurityFragment(passwordOk, email, emailVerified);
    }

    @Override
    public void onFinish() {
        controller.finishAfterSecurity();
    }

    @Override
    public void onCancelled(String msg) {
        controller.finishAsCancelled();
    }

    @Override
    public void onMessage(String message) {
        controller.showToast(message);
    }

    @Override
    public void onSetResult(String uid) {
        controller.finishWithSetResult(uid);
    }
}
