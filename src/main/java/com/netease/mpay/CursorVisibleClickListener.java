/*
 * Makes the cursor visible in the account field when that field is tapped.
 */
package com.netease.mpay;

import android.view.View;

class CursorVisibleClickListener implements View.OnClickListener {

    final UrsLoginPage owner;

    CursorVisibleClickListener(UrsLoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.ursInput.setCursorVisible(true);
    }

}
