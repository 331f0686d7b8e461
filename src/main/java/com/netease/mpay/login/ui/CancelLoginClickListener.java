/*
 * Click handler that SmsLoginGuideFragment.onResume installs on the activity's cancel-login view.
 * A click calls onCancel on the fragment's listener.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class CancelLoginClickListener extends ViewUtils.SafeClickListener {
    CancelLoginClickListener(SmsLoginGuideFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.listener.onCancel();
    }

    final SmsLoginGuideFragment owner;
}
