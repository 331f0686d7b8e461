/*
 * Empties both the account and password fields, hides the clear button, and then restarts the
 * delayed hint through startHintDelay.
 */
package com.netease.mpay;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {

    final UrsLoginPage owner;

    ClearInputClickListener(UrsLoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.ursInput.setText("");
        owner.passwordInput.setText("");
        owner.ursClearButton.setVisibility(View.GONE);
        owner.startHintDelay();
    }
}
