/*
 * Handles the server reply to an SMS code request for a SmsCodePresenter, reading that presenter's
 * view and mobile fields directly.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.net.ChargeResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.ToastUtil;

class SmsCodeResponseListener extends IOnResponseListener {
    final SmsCodePresenter owner;

    SmsCodeResponseListener(SmsCodePresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public void response(String responseBody) {
        ChargeResponse result = new ChargeResponse(responseBody);
        // On success the hint shows the mobile number; concatenating with "" turns a null into the
        // text "null". On failure the hint is cleared and the server's retdesc is shown as a
        // toast.
        if (result.isSuccess()) {
            this.owner.view.showHint((CharSequence) ("" + this.owner.mobile));
        } else {
            this.owner.view.showHint((CharSequence) "");
            ToastUtil.showToast(this.owner.view.getActivity(), result.retdesc);
        }

    }
}
