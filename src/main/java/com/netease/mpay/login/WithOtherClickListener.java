/*
 * Handles the "other account" entry by opening the login page through the owner's shared auth
 * callback, with a last argument of 1.
 */
package com.netease.mpay.login;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class WithOtherClickListener extends ViewUtils.SafeClickListener {

    final ScanCodeLoginActivity owner;
    WithOtherClickListener(ScanCodeLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        owner.loginHelper.openLoginPage(owner.activity, owner.gameId, owner.config, owner.authCallback, 1);
    }
}
