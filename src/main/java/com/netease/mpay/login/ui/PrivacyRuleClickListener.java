/*
 * Privacy-rule link handler for the register fragment. It is a plain OnClickListener, so clicks go
 * straight to callbacks.onAccountAction with PRIVACY_RULE.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.ManageListener.ManageEntry;

class PrivacyRuleClickListener implements View.OnClickListener {
    final MobileRegisterFragment owner;
    PrivacyRuleClickListener(MobileRegisterFragment owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        owner.callbacks.onAccountAction(ManageEntry.PRIVACY_RULE);
    }
}
