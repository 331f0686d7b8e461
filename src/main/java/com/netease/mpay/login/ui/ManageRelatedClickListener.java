/*
 * Handler for the manage-related-accounts button: a click passes the fragment's accountId to the
 * listener's showRetryPrompt, which decides what to show.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ManageRelatedClickListener extends ViewUtils.SafeClickListener {
    final RelatedMobileLoginFragment owner;
    ManageRelatedClickListener(RelatedMobileLoginFragment owner) {
        this.owner=owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.listener.showRetryPrompt(owner.params.accountId);
    }
}
