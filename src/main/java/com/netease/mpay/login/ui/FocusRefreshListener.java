/*
 * Focus listener that refreshes the owner's clear button for mobileInput whenever focus changes.
 * It ignores hasFocus, so gaining and losing focus both trigger a refresh.
 */
package com.netease.mpay.login.ui;

import android.view.View;

class FocusRefreshListener implements View.OnFocusChangeListener {

    FocusRefreshListener(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.updateClearButton(owner.mobileInput, owner.clearButton);
    }

    final MobileLoginFragment owner;
}
