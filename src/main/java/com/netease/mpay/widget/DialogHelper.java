/*
 * Gives screens toasts and AlertDialogs made of a message and one or two labelled buttons. Every
 * dialog method, whatever its name, forwards to show; they differ only in whether a second button
 * and cancelling are passed through. The nested ProgressDialogFragment instead keeps a layout id,
 * text view id and text in its arguments Bundle and inflates them when the fragment manager asks
 * for its dialog. Neither path keeps the dialog it shows, so callers close these dialogs only
 * through their buttons, cancelling or the fragment.
 */
package com.netease.mpay.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/** Shows the screens' messages: toasts, and dialogs with one or two buttons. */
public class DialogHelper {
    /**
     * Used both for toasts and for dialog builders, so it must be able to host a dialog window,
     * such as an activity.
     */
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike the three-argument overload, this one shows a toast, not a dialog.
     */
    public void showMessage(String message) {
        showToast(message);
    }

    /** A dialog with the message and one button. */
    public void showMessage(String message, String button, DialogInterface.OnClickListener listener) {
        show(message, button, listener, null, null, false);
    }

    /**
     * The only shortcut that makes the dialog cancelable, so the back key can close it without
     * pressing the button.
     */
    public void showAlert(String message, String button) {
        show(message, button, null, null, null, true);
    }

    /**
     * Same dialog as showMessage with a listener: one button, not cancelable.
     */
    public void showAlert(String message, String button, DialogInterface.OnClickListener listener) {
        show(message, button, listener, null, null, false);
    }

    public void showAlert(String message, String positive, DialogInterface.OnClickListener onPositive,
                          String negative, DialogInterface.OnClickListener onNegative, boolean cancelable) {
        show(message, positive, onPositive, negative, onNegative, cancelable);
    }

    public void showConfirm(String message, String button, DialogInterface.OnClickListener listener) {
        show(message, button, listener, null, null, false);
    }

    public void showConfirm(String message, String positive, DialogInterface.OnClickListener onPositive,
                            String negative, DialogInterface.OnClickListener onNegative, boolean cancelable) {
        show(message, positive, onPositive, negative, onNegative, cancelable);
    }

    public void showChoiceDialog(String message, String positive, DialogInterface.OnClickListener onPositive,
                                 String negative, DialogInterface.OnClickListener onNegative, boolean cancelable) {
        show(message, positive, onPositive, negative, onNegative, cancelable);
    }

    /** A dialog with the message and one or two buttons; a null listener just closes it. */
    public void show(String message, String positive, DialogInterface.OnClickListener onPositive,
                     String negative, DialogInterface.OnClickListener onNegative, boolean cancelable) {
        // With cancelable false the back key does not close the dialog, so the user has to press a
        // button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
        builder.setPositiveButton(positive, onPositive);
        // The negative button is added only when it has a label; with a null label onNegative is
        // ignored and the dialog has one button.
        if (negative != null) {
            builder.setNegativeButton(negative, onNegative);
        }
        // Builds and shows in one call; the dialog is not kept, so it cannot be dismissed from
        // here later.
        builder.show();
    }

    /** A dialog showing a layout with a text (a progress message). */
    public static class ProgressDialogFragment extends DialogFragment {

        /**
         * The layout and text go into the arguments Bundle so onCreateDialog can read them again
         * if the fragment is recreated; cancelable is set on the fragment itself.
         */
        public static ProgressDialogFragment newInstance(int layoutId, int textId, String text, Object unused, boolean cancelable) {
            ProgressDialogFragment f = new ProgressDialogFragment();
            Bundle args = new Bundle();
            args.putInt("layout", layoutId);
            args.putInt("text_id", textId);
            args.putString("text", text);
            f.setArguments(args);
            f.setCancelable(cancelable);
            return f;
        }

        /**
         * Same as newInstance.
         */
        public static ProgressDialogFragment create(int layoutId, int textId, String text, Object unused, boolean cancelable) {
            return newInstance(layoutId, textId, text, unused, cancelable);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            // Inflated with no parent, so the layout's root is placed straight into the dialog.
            View view = LayoutInflater.from(getActivity()).inflate(args.getInt("layout"), null);
            TextView text = (TextView) view.findViewById(args.getInt("text_id"));
            // A layout without a view of that id still shows, just without the message.
            if (text != null) {
                text.setText(args.getString("text"));
            }
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(view);
            return dialog;
        }

        /** Shows even after the host saved its state. */
        public void showAllowStateLoss(FragmentManager manager, String tag) {
            // Commits even after the host saved its state; such a transaction may be lost if the
            // activity is later restored.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    // ---- security area ----

    public void showDialog(String message, String positive, DialogInterface.OnClickListener onPositive,
                           String negative, DialogInterface.OnClickListener onNegative, boolean cancelable) {
        // Same dialog as show.
        show(message, positive, onPositive, negative, onNegative, cancelable);
    }

    public void showConfirmWithCancel(String message, String positive, DialogInterface.OnClickListener onPositive,
                                      String negative, DialogInterface.OnClickListener onNegative, boolean cancelable) {
        // Same dialog as show.
        show(message, positive, onPositive, negative, onNegative, cancelable);
    }
}
