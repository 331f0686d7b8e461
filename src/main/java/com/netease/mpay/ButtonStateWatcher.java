/*
 * Listens for text changes in one field of AddRelatedAccountPage. After each change it re-checks
 * both fields to set the add button's state and refreshes the clear button of the field it
 * watches.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

class ButtonStateWatcher implements TextWatcher {

    final AddRelatedAccountPage page;
    final Button addButton;
    final EditText input;
    final ImageView clearButton;


    ButtonStateWatcher(AddRelatedAccountPage _page, Button _addButton, EditText _input, ImageView _clearButton) {
        page = _page;
        addButton = _addButton;
        input = _input;
        clearButton = _clearButton;
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Enabled only when the trimmed name and the password are both non-empty. Either field's
        // watcher checks both fields.
        com.netease.mpay.widget.ViewUtils.setViewEnabled(addButton, !page.isUrsEmpty() && !page.isPasswordEmpty());
        page.updateClearButton(input, clearButton);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Ignored.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Ignored.
    }

}
