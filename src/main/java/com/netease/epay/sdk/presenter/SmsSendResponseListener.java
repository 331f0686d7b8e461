/*
 * Handles the SMS send reply. On success it stores chargeId and attach on SmsSendPresenter and
 * shows the mobile the code was sent to; on failure it asks the user to get a code first and
 * toasts the server's text.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.net.ChargeResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.ToastUtil;

class SmsSendResponseListener extends IOnResponseListener {

    final SmsSendPresenter sender;

    SmsSendResponseListener(SmsSendPresenter sender) {
        this.sender = sender;
    }

    @Override
    public void response(String response) {
        ChargeResponse chargeResponse = new ChargeResponse(response);
        if (chargeResponse.isSuccess()) {
            // These fields change only on success; a failed reply leaves earlier values in place.
            sender.chargeId = chargeResponse.chargeId;
            sender.attach = chargeResponse.attach;
            sender.view.showHint("已发送至:" + sender.mobile);
        } else {
            sender.view.showHint("请先获取验证码");
            ToastUtil.showToast(sender.view.getActivity(), chargeResponse.retdesc);
        }
    }
}
