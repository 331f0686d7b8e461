/*
 * Editor action handler that submits the login controller's input when the keyboard reports Done,
 * Send or Go.
 */
package com.netease.mpay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeDoneListener implements TextView.OnEditorActionListener {
    final LoginInputController controller;

    ImeDoneListener(LoginInputController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_GO) {
            controller.submit();
            // Returning true consumes the action; other action ids return false so the default
            // handling still runs.
            return true;
        }

        return false;
    }
}
