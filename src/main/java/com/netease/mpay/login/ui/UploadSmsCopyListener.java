/*
 * Click handler that UploadSmsDialog attaches to the orsUrl span of its message. A click copies
 * orsUrl through RuleTextHelper and confirms with a short toast only when copyToClipboard returns
 * true.
 */
package com.netease.mpay.login.ui;

import android.view.View;
import android.widget.Toast;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.RuleTextHelper;

class UploadSmsCopyListener implements View.OnClickListener {
    UploadSmsCopyListener(UploadSmsDialog dialog, String text) {
        this.dialog = dialog;
        this.copyText = text;
    }

    @Override
    public void onClick(View v) {
        if (RuleTextHelper.copyToClipboard(dialog.activity, copyText)) {
            Toast.makeText(dialog.activity, dialog.resources.getString(R.string.netease_mpay__login_upload_sms_copied), Toast.LENGTH_SHORT).show();
        }
    }

    final UploadSmsDialog dialog;

    final String copyText;
}
