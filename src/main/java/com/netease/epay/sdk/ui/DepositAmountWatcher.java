/*
 * Keeps DepositWithdrawActivity's amount field to at most two decimals and never starting with
 * ".", rewriting the text in place. It then enables the next button only when the field is
 * non-empty and a card is selected.
 */
package com.netease.epay.sdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.epay.sdk.entity.BankCard;

class DepositAmountWatcher implements TextWatcher {

	final DepositWithdrawActivity activity;

	DepositAmountWatcher(DepositWithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s.toString().contains(".")) {
			// Example: for "12.345", the length is 6 and the dot is at 2, so 6-1-2=3>2 and the
			// text is cut to index 5, giving "12.34". setText re-enters this watcher, and the
			// second pass finds two decimals and stops.
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
				activity.moneyInput.setText(s);
				activity.moneyInput.setSelection(activity.moneyInput.getText().toString().length());
			}
		}
		// 重点，不能出现.13 要改成0.13 sub 后selection要设置为2
		if (s.length() > 0) {

			if (s.toString().trim().substring(0, 1).equals(".")) {
				// Example: ".5" becomes "0.5" and the cursor goes to 2, just after the dot.
				s = "0" + s;
				activity.moneyInput.setText(s);
				activity.moneyInput.setSelection(2);
			}
		}

		// This reads the field's current text rather than s, so it sees the result of any rewrite
		// above.
		if (!activity.moneyInput.getText().toString().equals("") && BankCard.hasSelectedCard()) {
			activity.nextButton.setEnabled(true);
		} else {
			activity.nextButton.setEnabled(false);
		}
	}

}
