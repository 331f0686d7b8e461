/*
 * Handles the title bar of BankChooseDialog. Back only dismisses the dialog. Done, when the dialog
 * is selectable and has choices, posts an EntityEvent carrying the adapter's selected BankCard on
 * the default EventBus and then dismisses it. AddBankCardActivity.onEvent takes such events and
 * ignores a null entity.
 */
package com.netease.epay.sdk.ui;

import android.view.View;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.event.EntityEvent;

import de.greenrobot.event.EventBus;

class ChooseCardClickListener implements View.OnClickListener {

	final BankChooseDialog dialog;

	ChooseCardClickListener(BankChooseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_titlebar_back_c) {
			dialog.dismiss();
		} else if (view.getId() == R.id.tv_titlebar_done) {
			if (dialog.selectable && dialog.choice != null) {
				int newIndex = dialog.adapter.getSelectedPosition();
				BankCard bankCard = null;
				// An out-of-range selection leaves bankCard null, and the event is still posted.
				if (newIndex >= 0 && newIndex < dialog.choice.options.size()) {
					bankCard = (BankCard) dialog.choice.options.get(newIndex);
				}

				EventBus.getDefault().post(new EntityEvent(bankCard));
			}
			dialog.dismiss();
		}
	}

}
