/*
 * Builds a dialog whose message is a resource string filled with orsUrl and requestId, each shown
 * as a tappable span that copies it. When SmsLoginHelper.canSendCaptcha allows it, a send button
 * passes both values to SmsLoginHelper.sendUploadSms and a cancel button closes the dialog;
 * otherwise only a confirm button remains. The listener classes reach activity, resources and
 * dialog through the package-private fields, and the dialog appears only when show is called.
 */
package com.netease.mpay.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.RuleTextHelper;
import com.netease.mpay.widget.SmsLoginHelper;

public class UploadSmsDialog {
    public UploadSmsDialog(Activity activity, String mobile, String orsUrl, String requestId) {
        this.activity = activity;

        resources = activity.getResources();

        dialog = new Dialog(activity, R.style.NeteaseMpay_AlertDialog);
        dialog.setContentView(R.layout.netease_mpay__login_upload_sms_dialog);
        // The back key dismisses it, but touches outside do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        TextView messageView = dialog.findViewById(R.id.netease_mpay__alert_message);
        setupMessage(messageView, orsUrl, requestId);

        if (SmsLoginHelper.canSendCaptcha(activity)) {
            setupButtons(orsUrl, requestId);
        } else {
            setupConfirmOnly();
        }
    }

    private void setupMessage(TextView messageView, String orsUrl, String requestId) {
        // The format string receives orsUrl and then requestId, and the same two strings, each
        // paired with its copy listener, go to setupRuleText.
        String message = String.format(resources.getString(R.string.netease_mpay__login_upload_sms), orsUrl, requestId);
        RuleTextHelper.setupRuleText(messageView,
                message,
                orsUrl,
                new UploadSmsCopyListener(this, orsUrl),
                requestId,
                new UploadSmsCopyAltListener(this, requestId));
    }

    /**
     * Send and cancel both dismiss the dialog; only send calls SmsLoginHelper.sendUploadSms first.
     */
    private void setupButtons(String orsUrl, String requestId) {
        Button positive = dialog.findViewById(R.id.netease_mpay__alert_positive);
        Button negative = dialog.findViewById(R.id.netease_mpay__alert_negative);
        positive.setText(R.string.netease_mpay__login_send_captcha);
        negative.setText(R.string.netease_mpay__login_cancel);
        positive.setOnClickListener(new UploadSmsSendListener(this, orsUrl, requestId));
        negative.setOnClickListener(new UploadSmsCancelListener(this));
    }

    /**
     * Hides the positive button and the divider so the negative button stands alone, relabelled as
     * confirm and only dismissing.
     */
    private void setupConfirmOnly() {
        Button positive = dialog.findViewById(R.id.netease_mpay__alert_positive);
        positive.setVisibility(View.GONE);

        View divider = dialog.findViewById(R.id.netease_mpay__button_dividing_line);
        divider.setVisibility(View.GONE);

        Button negative = dialog.findViewById(R.id.netease_mpay__alert_negative);
        negative.setText(R.string.netease_mpay__login_confirmed);
        negative.setOnClickListener(new UploadSmsConfirmListener(this));
    }

    public void show() {
        dialog.show();
    }

    /**
     * Package-private so the listener classes can use the activity for the clipboard, toasts and
     * sending, and the dialog to dismiss it.
     */
    Activity activity;
    Resources resources;
    Dialog dialog;
}
