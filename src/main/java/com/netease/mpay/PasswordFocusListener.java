/*
 * Refreshes the password clear icon whenever the password field gains or loses focus, because the
 * icon shows only while the field is focused.
 */
package com.netease.mpay;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {

	final UrsLoginPage owner;
	
	PasswordFocusListener(UrsLoginPage owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		owner.updateClearButton(owner.passwordInput, owner.passwordClearButton);

	}

}
