/*
 * Handles taps on the expiry field of the forget-password validation screen. Debug builds write
 * fixed values into the activity. Other builds open an expiry-date picker that reports straight
 * back to the activity, which is its date-set listener.
 */
package com.netease.epay.sdk.ui;

import android.view.View;

import com.netease.epay.sdk.core.SdkConfig;

class ForgetPwdValidateDateClickListener implements View.OnClickListener {
	ForgetPwdValidateActivity act;

	ForgetPwdValidateDateClickListener(ForgetPwdValidateActivity activity) {
		act = activity;
	}

	@Override
	public void onClick(View v) {
		if (SdkConfig.isDebug) {
			act.validDate = "201511";
			act.validDateView.setText("11/15");
		} else {
			ExpiryDateDialogFragment dateDialogFragment = new ExpiryDateDialogFragment();
			dateDialogFragment.setOnDateSetListener(act);
			dateDialogFragment.show(act.getSupportFragmentManager(), "frag_addcardcredit_pick_date");
		}
	}
}
