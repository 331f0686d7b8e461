/*
 * Cancel-login handler for the related-login fragment, set on the activity's cancel view in
 * onResume; a click calls listener.onCancel.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class RelatedCancelClickListener extends ViewUtils.SafeClickListener {
    final RelatedMobileLoginFragment owner;
    RelatedCancelClickListener(RelatedMobileLoginFragment owner) {
        this.owner=owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.listener.onCancel();
    }
}
