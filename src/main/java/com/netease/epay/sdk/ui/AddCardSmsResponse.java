/*
 * Listener for the request that sends the add-card SMS code. On success it stores the returned
 * quickPayId, chargeId and attach on the activity for the later submit; on failure it resets the
 * header text and toasts the server message.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.QuickPayResponse;
import com.netease.epay.sdk.util.ToastUtil;

class AddCardSmsResponse extends IOnResponseListener {
    final AddCardSmsActivity activity;

    AddCardSmsResponse(AddCardSmsActivity activity, BaseActivity paymentActivity) {
        super(paymentActivity);
        this.activity = activity;
    }

    @Override
    public void response(String jsonData) {
        QuickPayResponse response = new QuickPayResponse(jsonData);
        if (response.isSuccess()) {
            // The masked number is shown only for a phone string longer than 10 characters; a null
            // or shorter value leaves the header unchanged.
            if (activity.phone != null && activity.phone.length() > 10) {
                activity.topInfoView.setText("绑定银行卡需要短信确认\n验证码已发送至手机号：" + PaySession.maskPhone(activity.phone));
            }
            activity.quickPayId = response.quickPayId;
            activity.chargeId = response.chargeId;
            activity.attach = response.attach;
        } else {
            activity.topInfoView.setText("绑定银行卡需要短信确认");
            ToastUtil.showToast(activity, response.retdesc);
        }
    }
}
