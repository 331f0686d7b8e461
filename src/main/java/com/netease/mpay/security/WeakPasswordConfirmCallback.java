package com.netease.mpay.security;

import com.netease.mpay.widget.AlertDialogHelper;

/**
 * Holds the password captured when the dialog opened, so later edits to the field do not change
 * what is submitted.
 */
class WeakPasswordConfirmCallback implements AlertDialogHelper.DualButtonCallback {
    final PasswordConfirmClick click;
    final String password;

    WeakPasswordConfirmCallback(PasswordConfirmClick click, String password) {
        this.click = click;
        this.password = password;
    }

    @Override
    public void onPositive() {
        // Login starts only on confirm; onNegative does nothing and leaves the user on the page.
        this.click.page.new SetPasswordTask(password).execute(new Integer[0]);
    }

    @Override
    public void onNegative() {
    }
}
