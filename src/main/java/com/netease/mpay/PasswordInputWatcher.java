/*
 * Runs after each password edit: it re-checks the login button and the clear icon, then marks the
 * password as typed by the user once the text differs from the auto-filled placeholder.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordInputWatcher implements TextWatcher {

	final UrsLoginPage owner;
	
	PasswordInputWatcher(UrsLoginPage owner) {
		this.owner = owner;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		com.netease.mpay.widget.ViewUtils.setButtonEnabled(owner.loginButton, owner.isInputFilled());
		owner.updateClearButton(owner.passwordInput, owner.passwordClearButton);
		// Once set, passwordEdited stays true even if the text later matches the placeholder
		// again; only autoFillPassword resets it.
		if (!owner.passwordEdited
				&& !owner.passwordInput.getText().toString()
						.equals(owner.autoPassword)) {
			owner.passwordEdited = true;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
