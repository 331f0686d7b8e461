/*
 * Clears the login page's password field when its clear icon is clicked.
 */
package com.netease.mpay;

import android.view.View;

class PasswordClearListener implements android.view.View.OnClickListener {

	final UrsLoginPage owner;
	
	PasswordClearListener(UrsLoginPage owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.passwordInput.setText("");

	}

}
