/*
 * On every focus change, whether gained or lost, asks the set-password page to refresh the given
 * field and its clear button through updatePasswordField; hasFocus is not passed on.
 */
package com.netease.mpay.security;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class FocusChangeListener implements View.OnFocusChangeListener {
    final SetPasswordFragment page;
    final EditText input;
    final ImageView clearButton;

    FocusChangeListener(SetPasswordFragment page, EditText input, ImageView clear) {
        this.page = page;
        this.input = input;
        this.clearButton = clear;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.page.updatePasswordField(this.input, this.clearButton);
    }
}
