/*
 * Password-screen callback for the password-only flow. It matches SetPasswordListener except that
 * a finished password goes straight to the success screen with no email step.
 */
package com.netease.mpay;

import com.netease.mpay.security.SetPasswordFragment;

class SetPasswordSkipListener implements SetPasswordFragment.PasswordCallback {

    final ReceiptActivityController controller;

    SetPasswordSkipListener(ReceiptActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onSetFailed() {
        controller.finishWithCancelResult();
    }

    @Override
    public void onSuccess() {
        controller.onSecurityDone();
    }

    @Override
    public void onPasswordSet() {
        // passwordDone is set first so that a rebuild after rotation shows the success screen
        // instead of repeating this step.
        controller.state.passwordDone = true;
        controller.showPasswordOnlySuccess();
    }

    @Override
    public void onCancel() {
        controller.finishAsCancelled();
    }

    @Override
    public void onError(String message) {
        controller.showToast(message);
    }

    @Override
    public void onMobileFrozen(String uid) {
        // A frozen mobile finishes with result 6 and a locked mobile with result 9, and both carry
        // the uid.
        controller.finishWithUserResult(uid);
    }

    @Override
    public void onMobileLocked(String uid) {
        controller.finishWithSetResult(uid);
    }
}
