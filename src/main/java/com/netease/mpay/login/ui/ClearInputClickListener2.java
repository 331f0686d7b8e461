/*
 * Click handler that empties the owning MobileLoginFragment's mobileInput. Setting empty text
 * still fires that field's text watchers like any other edit.
 */
package com.netease.mpay.login.ui;

import android.view.View;

class ClearInputClickListener2 implements View.OnClickListener {

    ClearInputClickListener2(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mobileInput.setText("");
    }

    final MobileLoginFragment owner;
}
