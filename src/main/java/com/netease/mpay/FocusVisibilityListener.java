/*
 * Keeps a field's clear button in step with focus. It calls the page's updateClearButton on both
 * gaining and losing focus, so leaving a field hides its button.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class FocusVisibilityListener implements View.OnFocusChangeListener {

    final AddRelatedAccountPage page;
    final EditText input;
    final ImageView clearButton;


    FocusVisibilityListener(AddRelatedAccountPage _page, EditText _input, ImageView _clearButton) {
        page = _page;
        input = _input;
        clearButton = _clearButton;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        page.updateClearButton(input, clearButton);
    }

}
