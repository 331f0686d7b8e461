/*
 * Callbacks through which a bank input flow reports errors and changes and resets its state.
 */
package com.netease.epay.sdk.ui;

public interface BankInputCallback {
	void onInputError();

	void onInputChanged();

	void refresh();

	void setCardType(String cardType);

	void setStep(int step);

	void clearInputs();
}
