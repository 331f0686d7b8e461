/*
 * Delayed step after the first password entry. It dismisses SetShortyDialog and shows a plain
 * SetShortyConfirmDialog, built with isForResult false, holding the password to retype, under the
 * same tag ResetShortyCallback uses.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.util.DelayCallback;

class SetShortyPwdCallback implements DelayCallback {
    final SetShortyDialog dialog;
    final String password;

    SetShortyPwdCallback(SetShortyDialog dialog, String password) {
        this.dialog = dialog;
        this.password = password;
    }

    @Override
    public void onDelayFinished() {
        SetShortyConfirmDialog setShortyConfirmDialog = SetShortyConfirmDialog
                .newInstance(password, false);
        dialog.dismissAllowingStateLoss();
        setShortyConfirmDialog.show(dialog.getActivity().getSupportFragmentManager(),
                "epaysdk_frag_set_shorty_two");
    }
}
