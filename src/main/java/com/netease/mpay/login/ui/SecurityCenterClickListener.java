/*
 * Click handler for the security-center view wired in SmsLoginGuideFragment.bindViews. A click
 * asks the fragment's listener, read at click time, to navigate to the SECURITY_CENTER manage
 * entry.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.ManageListener;
import com.netease.mpay.widget.ViewUtils;

class SecurityCenterClickListener extends ViewUtils.SafeClickListener {
    SecurityCenterClickListener(SmsLoginGuideFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.listener.onNavigate(ManageListener.ManageEntry.SECURITY_CENTER);
    }

    final SmsLoginGuideFragment owner;
}
