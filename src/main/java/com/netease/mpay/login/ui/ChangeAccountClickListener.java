/*
 * Click handler for the change-mobile view that SmsLoginGuideFragment.bindViews makes visible. A
 * click asks the fragment's listener to navigate to the CHANGE_ACCOUNT manage entry, reading
 * owner.listener at click time so that a later setParams takes effect.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.ManageListener;
import com.netease.mpay.widget.ViewUtils;

class ChangeAccountClickListener extends ViewUtils.SafeClickListener {
    ChangeAccountClickListener(SmsLoginGuideFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.listener.onNavigate(ManageListener.ManageEntry.CHANGE_ACCOUNT);
    }

    final SmsLoginGuideFragment owner;
}
