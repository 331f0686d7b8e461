/*
 * Handles the reply to the card validation step of password recovery. On success it opens the SMS
 * screen with the details the user typed; otherwise it shows the server's error text.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.QuickPayResponse;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.ToastUtil;

class ForgetPwdValidateResponseListener extends IOnResponseListener {
	ForgetPwdValidateActivity act;

	ForgetPwdValidateResponseListener(ForgetPwdValidateActivity activity, BaseActivity mayShowErrorActivity) {
		super(mayShowErrorActivity);
		act = activity;
	}

	@Override
	public void response(String httpResponse) {
		// Runs before parsing, so the button comes back on both success and failure.
		act.confirmButton.setEnabled(true);
		act.dismissLoading();
		QuickPayResponse response = new QuickPayResponse(httpResponse);
		// When cvv2Input is null, null is passed as the CVV2 value.
		if (response.isSuccess()) {
			// Card and ID numbers go without their display spaces, with the reply's attach value.
			ActivityUtil.openForgetPwdSms(act, act.bankId, act.cardNumInput.getTextWithoutSpace(), act.phone, act.certNumInput.getTextWithoutSpace(), null, act.validDate,
					act.cvv2Input == null ? null : act.cvv2Input.getText().toString(), act.quickPayId, response.attach);
		} else
			ToastUtil.showToast(act, response.retdesc);
	}
}
