/*
 * Closes the login page on click and hands result code 2 to whoever started the activity.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class CancelClickListener6 extends ViewUtils.SafeClickListener {

    final UrsLoginPage owner;

    CancelClickListener6(UrsLoginPage owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        // The result has to be set before finish() so that it reaches the caller.
        owner.activity.setResult(2);
        owner.activity.finish();
    }
}
