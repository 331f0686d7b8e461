/*
 * Global layout listener that asks for the soft keyboard on each layout pass until a request
 * succeeds.
 */
package com.netease.epay.sdk.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseActivity activity;
    final View view;

    ShowKeyboardListener(BaseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (!activity.keyboardShown) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The listener stays registered; after a success the keyboardShown check turns later
            // passes into no-ops.
            activity.keyboardShown = imm.showSoftInput(view, 0);
        }

    }
}
