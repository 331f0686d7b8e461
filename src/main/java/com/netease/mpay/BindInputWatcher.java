/*
 * Each change in the field it watches re-checks the whole page, and the password flag picks which
 * clear-button refresh runs. All the state it reads and writes belongs to the owning page.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.widget.ViewUtils;

/**
 * The bind page's input watcher: any change re-checks the login button and refreshes the field's
 * clear button.
 */
class BindInputWatcher implements TextWatcher {

    final BindUrsLoginPage owner;
    final boolean password;

    BindInputWatcher(BindUrsLoginPage owner, boolean password) {
        this.owner = owner;
        this.password = password;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Validity is taken from the whole page on every change, so an edit in either field can
        // enable or disable the button.
        ViewUtils.setViewEnabled(owner.loginButton, owner.isInputValid());
        // The password field uses the page's generic refresher with its own clear button, and the
        // other field has a dedicated refresher.
        if (password) {
            owner.updateClearButton(owner.passwordInput, owner.passwordClearButton);
        } else {
            owner.updateUrsClearButton();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
