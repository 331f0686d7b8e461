/*
 * Shows the activity's actionSheet on a click of whatever view it is attached to.
 */
package com.netease.epay.sdk.ui;

import android.view.View;

class DepositWithdrawClickListener implements View.OnClickListener {

	final DepositWithdrawActivity activity;

	DepositWithdrawClickListener(DepositWithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.actionSheet.show();
	}

}
