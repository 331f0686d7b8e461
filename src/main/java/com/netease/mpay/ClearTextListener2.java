/*
 * Empties one input field when its clear button is clicked. The field's own watchers then update
 * the button states.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.EditText;

class ClearTextListener2 implements View.OnClickListener {

    final AddRelatedAccountPage page;
    final EditText input;

    ClearTextListener2(AddRelatedAccountPage _page, EditText _input) {
        page = _page;
        input = _input;
    }

    @Override
    public void onClick(View v) {
        input.setText("");
    }
}
