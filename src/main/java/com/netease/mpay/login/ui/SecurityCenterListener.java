/*
 * Click handler for the security-center view of the SMS login screen; it passes the
 * SECURITY_CENTER_IN_SESSION entry to the fragment's listener, which decides where to go.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.ManageListener;
import com.netease.mpay.widget.ViewUtils;

class SecurityCenterListener extends ViewUtils.SafeClickListener {
    final SmsLoginFragment owner;

    SecurityCenterListener(SmsLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.listener.onEntry(ManageListener.ManageEntry.SECURITY_CENTER_IN_SESSION);
    }
}
