/*
 * Delayed send of the new payment password. It builds an AntiSpamRequest with the encrypted
 * password and a short-password factor, binds the dialog's response listener to the current
 * activity and starts the request.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.net.AntiSpamRequest;
import com.netease.epay.sdk.net.EncodeFactorResponse;
import com.netease.epay.sdk.util.CryptoUtil;
import com.netease.epay.sdk.util.DelayCallback;

class SetShortyRequestCallback implements DelayCallback {
    final SetShortyConfirmDialog dialog;

    SetShortyRequestCallback(SetShortyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDelayFinished() {
        // Kept on the dialog so SetShortyResultCallback can clone it if a risk check follows.
        dialog.request = new AntiSpamRequest(dialog.getActivity(), true);
        dialog.request.addParam("shortPayPwd", CryptoUtil.encrypt(dialog.password));
        dialog.request.addParam("shortPwdEncodeFactor", EncodeFactorResponse.buildShortPwdFactor());
        dialog.responseListener.setActivity((BaseActivity) dialog.getActivity());
        dialog.request.startRequest(SdkConstants.setShortPayPwdPath, dialog.responseListener);
    }
}
