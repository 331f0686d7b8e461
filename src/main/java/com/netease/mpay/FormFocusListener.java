/*
 * Focus listener on the bind-account login page that refreshes the password clear button on every
 * focus change, whether gained or lost.
 */
package com.netease.mpay;

import android.view.View;

class FormFocusListener implements View.OnFocusChangeListener {
    final BindUrsLoginPage owner;

    FormFocusListener(BindUrsLoginPage outer) {
        this.owner = outer;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.owner.updateClearButton(this.owner.passwordInput, this.owner.passwordClearButton);
    }
}
