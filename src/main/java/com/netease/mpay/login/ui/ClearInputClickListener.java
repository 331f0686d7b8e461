/*
 * Empties the given EditText when its delete icon is clicked. Setting empty text also fires the
 * TextWatchers on that field, such as PasswordWatcher.
 */
package com.netease.mpay.login.ui;

import android.view.View;
import android.widget.EditText;

class ClearInputClickListener implements View.OnClickListener {
    final UrsPasswordLoginFragment owner;
    final EditText input;

    ClearInputClickListener(UrsPasswordLoginFragment owner, EditText input) {
        this.owner=owner;
        this.input=input;
    }

    @Override
    public void onClick(View view) {
        input.setText("");
    }
}
