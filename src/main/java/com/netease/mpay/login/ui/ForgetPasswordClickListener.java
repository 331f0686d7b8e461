/*
 * Forgot-password link handler for the password login fragment: a click asks the owner's listener
 * to open the URS_FORGET_PASSWD manage page, and the listener does the navigation.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.ManageListener.ManageEntry;
import com.netease.mpay.widget.ViewUtils;

class ForgetPasswordClickListener extends ViewUtils.SafeClickListener {
    final UrsPasswordLoginFragment owner;
    ForgetPasswordClickListener(UrsPasswordLoginFragment owner) {
        this.owner=owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.listener.openLoginPage(ManageEntry.URS_FORGET_PASSWD);
    }
}
