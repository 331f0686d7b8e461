/*
 * Refreshes the account field's clear button through UrsLoginPage.updateUrsClear whenever that
 * field gains or loses focus.
 */
package com.netease.mpay;

import android.view.View;

class AccountFocusListener implements View.OnFocusChangeListener {

    final UrsLoginPage owner;

    AccountFocusListener(UrsLoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.updateUrsClear();
    }

}
