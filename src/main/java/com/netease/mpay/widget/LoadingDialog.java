/*
 * Builds a plain Dialog from a layout, puts the text into its optional text view, and wraps it so
 * callers can show it, check it and close it. dismiss may be called any number of times.
 */
package com.netease.mpay.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/** A progress dialog made of a layout with a text. */
public class LoadingDialog {
    private final Dialog dialog;

    private LoadingDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public static LoadingDialog create(Context context, int layoutId, int textId, String text, boolean cancelable) {
        // Without a cancel listener, cancelling just closes the dialog.
        return create(context, layoutId, textId, text, cancelable, null);
    }

    public static LoadingDialog create(Context context, int layoutId, int textId, String text, boolean cancelable,
                                       DialogInterface.OnCancelListener onCancel) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView textView = (TextView) view.findViewById(textId);
        // A layout without a view of that id shows no text.
        if (textView != null) {
            textView.setText(text);
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        // When not cancelable the back key does not close it, so onCancel runs only on cancelable
        // dialogs or an explicit cancel.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(onCancel);
        return new LoadingDialog(dialog);
    }

    public void show() {
        dialog.show();
    }

    /** Closes the dialog; does nothing once it is closed. */
    public void dismiss() {
        // The isShowing check makes repeated calls do nothing.
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window already went with its activity
            }
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
