/*
 * Wraps a title-less Dialog that closes on a tap outside it. show(View) installs the content at
 * the bottom of the screen at full width. show() and dismiss() reopen or close whatever content
 * was last set.
 */
package com.netease.epay.sdk.view.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A sheet that slides up from the bottom of an Activity holding the given view.
 */
public class ActionSheet {
    private final Dialog dialog;

    public ActionSheet(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show(View content) {
        // A view can have only one parent, so content still attached to an earlier layout is
        // detached first; otherwise setContentView would throw.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            // These settings pin the sheet to the bottom edge and stretch it across the screen,
            // while its height follows its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
