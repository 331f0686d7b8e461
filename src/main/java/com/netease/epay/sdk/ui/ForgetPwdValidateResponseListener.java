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
		// Re-enabled before parsing so the user can retry after any outcome.
		act.confirmButton.setEnabled(true);
		act.dismissLoading();
		QuickPayResponse response = new QuickPayResponse(httpResponse);
		if (response.isSuccess()) {
			// Card and ID numbers go without their display spaces. The last 4 phone digits are
			// passed alongside the full phone and the reply's attach value.
			ActivityUtil.openForgetPwdSms(act, act.bankId, null, act.cardNumInput.getTextWithoutSpace(), act.certNumInput.getTextWithoutSpace(), act.cvv2Input.getText().toString(), act.validDate, act.phoneInput.getLastDigits(4),
					act.phone, response.attach);
		} else
			ToastUtil.showToast(act, response.errorMsg);
	}
}
