/*
 * Handles the reply to an SMS request made for ForgetPwdSmsActivity. On success it stores the
 * reply's data on the activity and shows the masked phone number the code was sent to; on failure
 * it resets the info text and toasts the reply's description.
 */
package com.netease.epay.sdk.ui;

import android.text.TextUtils;

import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.QuickPayResponse;
import com.netease.epay.sdk.util.ToastUtil;

class ForgetPwdSmsResponseListener extends IOnResponseListener {

	final ForgetPwdSmsActivity activity;

	ForgetPwdSmsResponseListener(ForgetPwdSmsActivity activity, BaseActivity ctx) {
		super(ctx);
		this.activity = activity;
	}

	@Override
	public void response(String responseText) {
		QuickPayResponse response = new QuickPayResponse(responseText);

		if (response.isSuccess()) {

			// An empty quickPayId keeps the earlier one, while attach is always overwritten, even
			// with null.
			if (!TextUtils.isEmpty(response.quickPayId))
				activity.quickPayId = response.quickPayId;

			activity.attach = response.attach;
			activity.topInfoView.setText("绑定银行卡需要短信确认\n验证码已发送至手机号：" + PaySession.maskPhone(activity.phone));

		} else {
			activity.topInfoView.setText("绑定银行卡需要短信确认");
			ToastUtil.showToast(activity, response.retdesc);
		}
	}
}
