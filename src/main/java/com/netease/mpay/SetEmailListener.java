/*
 * Callback for the SetEmail screen. passwordOk records whether the password step came first and is
 * passed on to the verify and success screens.
 */
package com.netease.mpay;

import com.netease.mpay.security.SetEmailFragment;

class SetEmailListener implements SetEmailFragment.SetEmailCallback {

    final boolean passwordOk;
    final ReceiptActivityController controller;

    SetEmailListener(ReceiptActivityController controller, boolean passwordOk) {
        this.controller = controller;
        this.passwordOk = passwordOk;
    }

    @Override
    public void onCancel() {
        controller.finishWithCancelResult();
    }

    @Override
    public void onSuccess() {
        // Success ends the flow through onSecurityDone, which depends on the actions value.
        controller.onSecurityDone();
    }

    @Override
    public void onEmailSent(String email, boolean emailVerified, boolean isUrs) {
        // A sent email leads to VerifyEmail; the two flags arrive there as emailInactive and
        // needsLongCheck, in that order.
        controller.showVerifyEmailFragment(email, emailVerified, isUrs, passwordOk);
    }

    @Override
    public void onSendFailed(String email, boolean emailVerified) {
        // A failed send still shows the success screen, marked as email set, with the verified
        // flag from the fragment.
        controller.showSecurityFragment(passwordOk, email, emailVerified);
    }

    @Override
    public void onSkip() {
        // Skip uses the same exit as a finished flow, so a login flow can still return account
        // data.
        controller.finishAfterSecurity();
    }

    @Override
    public void onRetry(String msg) {
        // A retry request finishes the activity as cancelled (result 3) and does not show the
        // message.
        controller.finishAsCancelled();
    }

    @Override
    public void onError(String message) {
        controller.showToast(message);
    }

    @Override
    public void onEmailBound(String uid) {
        controller.finishWithSetResult(uid);
    }
}
