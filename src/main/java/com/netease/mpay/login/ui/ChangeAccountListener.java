/*
 * Click handler bound in SmsLoginFragment.initViews to the change-mobile view; it passes the
 * CHANGE_ACCOUNT_IN_SESSION entry to the fragment's listener, which decides what happens next.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.ManageListener;
import com.netease.mpay.widget.ViewUtils;

class ChangeAccountListener extends ViewUtils.SafeClickListener {
    final SmsLoginFragment owner;

    ChangeAccountListener(SmsLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.listener.onEntry(ManageListener.ManageEntry.CHANGE_ACCOUNT_IN_SESSION);
    }
}
