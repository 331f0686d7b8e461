/*
 * Text watcher for the password field: after every edit it enables the login button only when the
 * field holds text, and it refreshes the delete icon through the owner. Only afterTextChanged does
 * any work, and it reads the EditText again rather than the Editable it is given.
 */
package com.netease.mpay.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.mpay.widget.ViewUtils;

class PasswordWatcher implements TextWatcher {
    final UrsPasswordLoginFragment owner;
    final Button loginButton;
    final EditText passwordInput;
    final ImageView deleteIcon;

    PasswordWatcher(UrsPasswordLoginFragment owner, Button loginButton, EditText passwordInput, ImageView deleteIcon) {
        this.owner=owner;
        this.loginButton=loginButton;
        this.passwordInput=passwordInput;
        this.deleteIcon=deleteIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String password = passwordInput.getText().toString();
        // Example: clearing the field with the delete icon leaves an empty string, so the button
        // is disabled and updateDeleteIcon hides the icon.
        ViewUtils.setButtonEnabled(loginButton, !TextUtils.isEmpty(password));
        owner.updateDeleteIcon(passwordInput, deleteIcon);
    }
}
