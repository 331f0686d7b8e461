/*
 * Handles taps on the card expiry field of the add-card screen. Debug builds write fixed values
 * straight into the activity. Other builds open an expiry-date picker, and its result goes through
 * an ExpiryDateListener built around this listener.
 */
package com.netease.epay.sdk.ui;

import android.view.View;

import com.netease.epay.sdk.core.SdkConfig;

class AddCardCreditDateClickListener implements View.OnClickListener {
	AddBankCardActivity act;

	AddCardCreditDateClickListener(AddBankCardActivity activity) {
		act = activity;
	}

	@Override
	public void onClick(View v) {
		if (SdkConfig.isDebug) {
			act.validDate = "201511";
			act.holderNameView.setText("11/15");
		} else {
			ExpiryDateDialogFragment dateDialogFragment = new ExpiryDateDialogFragment();
			dateDialogFragment.setOnDateSetListener(new ExpiryDateListener(this));
			dateDialogFragment.show(act.getSupportFragmentManager(), "frag_addcardcredit_pick_date");
		}
	}
}
