/*
 * Click handler for the dialog's send button. It passes orsUrl and requestId to
 * SmsLoginHelper.sendUploadSms with the dialog's activity, then dismisses the dialog after that
 * call returns.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.SmsLoginHelper;
import com.netease.mpay.widget.ViewUtils;

class UploadSmsSendListener extends ViewUtils.SafeClickListener {
    UploadSmsSendListener(UploadSmsDialog dialog, String orsUrl, String requestId) {
        this.dialog = dialog;
        this.orsUrl = orsUrl;
        this.requestId = requestId;
    }

    @Override
    protected void onSafeClick(View v) {
        SmsLoginHelper.sendUploadSms(dialog.activity, orsUrl, requestId);
        dialog.dialog.dismiss();
    }

    final UploadSmsDialog dialog;

    final String orsUrl;

    final String requestId;
}
