/*
 * Callback for the VerifyEmail screen, which sits on the back stack above SetEmail. passwordSet is
 * carried through to the success screen when verification fails.
 */
package com.netease.mpay;

import android.content.Intent;

import com.netease.mpay.security.VerifyEmailFragment;

class VerifyEmailListener implements VerifyEmailFragment.VerifyEmailCallback {

    final boolean passwordSet;
    final ReceiptActivityController controller;

    VerifyEmailListener(ReceiptActivityController controller, boolean passwordSet) {
        this.controller = controller;
        this.passwordSet = passwordSet;
    }

    @Override
    public void onCancel() {
        controller.finishWithCancelResult();
    }

    @Override
    public void onSkipSecurity() {
        controller.finishAfterSecurity();
    }

    @Override
    public void onSuccess() {
        // Popping VerifyEmail returns to SetEmail. Because popBackStack is asynchronous, the check
        // below reads the fragment cache rather than the fragment manager.
        controller.fragmentManager.popBackStack();
        controller.currentFragment = controller.fragmentCache.get("SetEmail");
        // onSecurityDone runs only when no SetEmail fragment is cached; otherwise the user stays
        // on the SetEmail screen below.
        if (controller.currentFragment == null) {
            controller.onSecurityDone();
        }
    }

    @Override
    public void onVerifyFail(String email, boolean isUrs) {
        // A failed verification still shows the success screen, marked as email set, with the flag
        // from the fragment.
        controller.showSecurityFragment(passwordSet, email, isUrs);
    }

    @Override
    public void onError(String message) {
        // An error finishes as cancelled (result 3) without showing the message; showMessage is
        // the path that displays text.
        controller.finishAsCancelled();
    }

    @Override
    public void showMessage(String message) {
        controller.showToast(message);
    }

    @Override
    public void onEmailHint(String uid) {
        // A null or empty value does nothing. Otherwise the value opens as the URL of an outgoing
        // web page with request code 2, and onActivityResult acts on that only if the page returns
        // result 8.
        if (uid != null && !uid.equals("")) {
            Intent intent = MpayActivity.getLaunchIntent(controller.activity, "web_link", null);
            intent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(controller.gameId, controller.config, controller.userType, LoginWebPresenter2.PageTarget.OUTGOING, false).withUrl(uid)));
            controller.activity.startActivityForResult(intent, 2);
        }
    }
}
