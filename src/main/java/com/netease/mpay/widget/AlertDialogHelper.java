/*
 * Builds a styled dialog from one shared layout in either a one-button or a two-button form,
 * filling in the title, message and button labels and attaching click listeners that receive this
 * helper. The shorter constructors pass cancelable as true. A caller constructs the helper, may
 * call setSize, then calls show().
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialogHelper {
    public interface SingleButtonCallback {
        void onClick();
    }

    public interface DualButtonCallback {
        void onPositive();
        void onNegative();
    }

    /**
     * Created by whichever constructor runs. The click listeners are given this helper rather than
     * the dialog itself.
     */
    Dialog dialog;

    public AlertDialogHelper(Activity activity, String title, String message, String positive, SingleButtonCallback callback) {
        this(activity, title, message, positive, callback, true);
    }

    public AlertDialogHelper(Activity activity, String title, String message, String positive, SingleButtonCallback callback, boolean cancelable) {
        dialog = new Dialog(activity, R.style.NeteaseMpay_AlertDialog);
        dialog.setContentView(R.layout.netease_mpay__login_alert_dialog);
        // One flag controls both back-key dismissal and dismissal by touching outside the dialog,
        // so they can never differ.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        TextView titleTextView =  (TextView)dialog.findViewById(R.id.netease_mpay__alert_title);
        TextView messageTextView = (TextView)dialog.findViewById(R.id.netease_mpay__alert_message);
        // The one-button form reuses the view with the negative id as its only button. It then
        // hides the positive view and the dividing line so that a single button fills the bar.
        Button positiveButton = (Button)dialog.findViewById(R.id.netease_mpay__alert_negative);
        dialog.findViewById(R.id.netease_mpay__alert_positive).setVisibility(View.GONE);
        dialog.findViewById(R.id.netease_mpay__button_dividing_line).setVisibility(View.GONE);

        titleTextView.setText(title);
        messageTextView.setText(message);
        positiveButton.setText(positive);
        positiveButton.setOnClickListener(new SingleButtonClickListener(this, callback));
    }

    public AlertDialogHelper(Activity activity, String title, String message, String positive, String negative, DualButtonCallback callback) {
        this(activity, title, message, positive, negative, callback, true);
    }

    /**
     * The two-button form keeps both buttons visible. Each button gets its own listener over the
     * same callback, so one DualButtonCallback receives both onPositive and onNegative.
     */
    public AlertDialogHelper(Activity activity, String title, String message, String positive, String negative, DualButtonCallback callback, boolean cancelable) {
        dialog = new Dialog(activity, R.style.NeteaseMpay_AlertDialog);
        dialog.setContentView(R.layout.netease_mpay__login_alert_dialog);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        TextView titleTextView =  (TextView)dialog.findViewById(R.id.netease_mpay__alert_title);
        TextView messageTextView = (TextView)dialog.findViewById(R.id.netease_mpay__alert_message);
        Button positiveButton = (Button)dialog.findViewById(R.id.netease_mpay__alert_positive);
        Button negativeButton = (Button)dialog.findViewById(R.id.netease_mpay__alert_negative);

        titleTextView.setText(title);
        messageTextView.setText(message);
        positiveButton.setText(positive);
        negativeButton.setText(negative);
        positiveButton.setOnClickListener(new PositiveButtonClickListener(this, callback));
        negativeButton.setOnClickListener(new NegativeButtonClickListener(this, callback));
    }

    public void show() {
        dialog.show();
    }

    /**
     * A width or height of zero or less leaves that dimension as it was. For example, setSize(600,
     * 0) changes only the width. The params are read from the inner layout found through the decor
     * view, then set on the decor view itself.
     */
    public void setSize(int width, int height) {
        LinearLayout linearLayout = (LinearLayout)dialog.getWindow().getDecorView().findViewById(R.id.netease_mpay__login_alert_dialog);
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        if(width > 0) {
            params.width = width;
        }
        if(height > 0) {
            params.height = height;
        }
        dialog.getWindow().getDecorView().setLayoutParams(params);
    }
}
