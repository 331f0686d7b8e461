/*
 * Hands a network reply to SetPasswordChecker.handleResult; passing the BaseActivity to the
 * superclass lets that activity defer the reply.
 */
package com.netease.epay.sdk.net;

import android.app.Activity;

import com.netease.epay.sdk.ui.BaseActivity;

class SetPasswordListener extends IOnResponseListener {
    final SetPasswordChecker owner;
    final Activity activity;

    SetPasswordListener(SetPasswordChecker owner, BaseActivity baseActivity, Activity activity) {
        super(baseActivity);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void response(String responseStr) {
        owner.handleResult(activity, responseStr);
    }
}
