/*
 * Delayed step after a password is entered in ResetShortyDialog. It closes that dialog and shows a
 * VerifyShortyDialog, which newInstance returns for isForResult true, carrying the entered
 * password to be confirmed.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.util.DelayCallback;

class ResetShortyCallback implements DelayCallback {
    final ResetShortyDialog dialog;
    final String password;

    ResetShortyCallback(ResetShortyDialog dialog, String password) {
        this.dialog = dialog;
        this.password = password;
    }

    @Override
    public void onDelayFinished() {
        SetShortyConfirmDialog setShortyConfirmDialog = VerifyShortyDialog
                .newInstance(password, true);
        dialog.dismissAllowingStateLoss();
        setShortyConfirmDialog.show(dialog.getActivity().getSupportFragmentManager(),
                "epaysdk_frag_set_shorty_two");
    }
}
