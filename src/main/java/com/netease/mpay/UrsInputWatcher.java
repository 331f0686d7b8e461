/*
 * Runs after each account-name edit: it updates the login button, hides the account list and
 * refreshes the clear icon, then redoes the password when needed.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class UrsInputWatcher implements TextWatcher {

	final UrsLoginPage owner;
	
	UrsInputWatcher(UrsLoginPage owner) {
		this.owner = owner;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		ViewUtils.setButtonEnabled(owner.loginButton, owner.isInputFilled());
		owner.accountList.setVisibility(View.GONE);
		owner.updateUrsClear();
		// An empty password, or a placeholder that is still untouched, is cleared and filled again
		// for the new name. A placeholder therefore never stays paired with a different account,
		// while a typed password is kept.
		if (owner.passwordInput.getText().toString().equals("")
				|| owner.isPasswordAutoFilled()) {
			owner.passwordInput.setText("");
			owner.autoFillPassword();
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
