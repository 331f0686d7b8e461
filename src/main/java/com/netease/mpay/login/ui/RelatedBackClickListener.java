/*
 * Back-button handler for the related-login fragment, set on the activity's back view in onResume;
 * a click calls listener.onSuccess.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class RelatedBackClickListener extends ViewUtils.SafeClickListener {
    final RelatedMobileLoginFragment owner;
    RelatedBackClickListener(RelatedMobileLoginFragment owner) {
        this.owner=owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.listener.onSuccess();
    }
}
