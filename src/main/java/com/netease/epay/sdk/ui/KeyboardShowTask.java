/*
 * Delayed callback that makes one attempt to show the soft keyboard for a dialog fragment's input
 * view. It records the outcome in the fragment's keyboardShown flag.
 */
package com.netease.epay.sdk.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.epay.sdk.util.DelayCallback;

class KeyboardShowTask implements DelayCallback {

    final View view;
    final BaseDialogFragment fragment;

    KeyboardShowTask(BaseDialogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onDelayFinished() {
        // 尝试弹出一次键盘，界面已不可用时视为已弹出
        if (!fragment.keyboardShown) {
            if (fragment.getActivity() != null && fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
                InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // A false return leaves the flag false, and this task schedules no second attempt.
                fragment.keyboardShown = imm.showSoftInput(view, 0);
            } else {
                // A missing activity or input service counts as shown.
                fragment.keyboardShown = true;
            }
        }
    }
}
