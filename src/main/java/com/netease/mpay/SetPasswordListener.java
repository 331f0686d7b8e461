/*
 * Password-screen callback for the flow that needs both password and email. A finished password
 * sets passwordDone and moves on to SetEmail with passwordSet true.
 */
package com.netease.mpay;

import com.netease.mpay.security.SetPasswordFragment;

class SetPasswordListener implements SetPasswordFragment.PasswordCallback {

    final ReceiptActivityController controller;

    SetPasswordListener(ReceiptActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onSetFailed() {
        // A failed set finishes with result 1, while onCancel finishes with result 3.
        controller.finishWithCancelResult();
    }

    @Override
    public void onSuccess() {
        controller.onSecurityDone();
    }

    @Override
    public void onPasswordSet() {
        // passwordDone is set first so that a rebuild after rotation skips straight to SetEmail.
        controller.state.passwordDone = true;
        controller.showSetEmailFragment(controller.email, true);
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
