/*
 * Click handler that empties the EditText it was built with, used as the clear button beside a
 * set-password field.
 */
package com.netease.mpay.security;

import android.view.View;
import android.widget.EditText;

class ClearTextClick implements View.OnClickListener {
    final SetPasswordFragment page;
    final EditText input;

    ClearTextClick(SetPasswordFragment page, EditText input) {
        this.page = page;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        this.input.setText("");
    }
}
