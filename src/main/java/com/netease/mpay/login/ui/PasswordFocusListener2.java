/*
 * Keeps the password delete icon in step with focus. On each gain or loss of focus it calls the
 * owner's updateDeleteIcon, which shows the icon only while the field is focused and not empty.
 */
package com.netease.mpay.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class PasswordFocusListener2 implements View.OnFocusChangeListener {
    final UrsPasswordLoginFragment owner;
    final EditText input;
    final ImageView deleteIcon;

    PasswordFocusListener2(UrsPasswordLoginFragment owner, EditText input, ImageView deleteIcon) {
        this.owner=owner;
        this.input=input;
        this.deleteIcon=deleteIcon;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        owner.updateDeleteIcon(input, deleteIcon);
    }
}
