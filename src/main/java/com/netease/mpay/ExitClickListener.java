/*
 * On click, starts a fresh login with a prompt through AuthenticationManager, using the owner's
 * game id, config, user type and callback. It then refreshes the owner's login state with false.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ExitClickListener extends ViewUtils.SafeClickListener {

    final ListHeightHelper owner;

    ExitClickListener(ListHeightHelper owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        AuthenticationManager.getInstance().loginWithPrompt(owner.activity,
                owner.gameId, owner.config, owner.userType, true, owner.callback,
                false, 0);
        owner.refreshLoginState(false);
    }

}
