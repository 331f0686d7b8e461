/*
 * Cancel-login handler for the password login fragment, set on the activity's cancel view in
 * onResume; a click calls listener.onCancel.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class UrsCancelClickListener extends ViewUtils.SafeClickListener {
    final UrsPasswordLoginFragment owner;
    UrsCancelClickListener(UrsPasswordLoginFragment owner) {
        this.owner=owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.listener.onCancel();
    }
}
