/*
 * Send-button handler that chooses which address to submit, checks it and starts SendEmailTask,
 * whose results come back to SetEmailFragment.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.login.task.SendEmailTask;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

class EmailSubmitClick extends ViewUtils.ClickHandler {
    final SetEmailFragment owner;

    EmailSubmitClick(SetEmailFragment fragment) {
        owner = fragment;
    }

    @Override
    protected void onViewClick(View v) {
        String emailAddress = null;
        // While the field still shows the untouched masked form, the stored full address is sent;
        // after an edit, the trimmed field text is used.
        if (owner.emailChanged) {
            emailAddress = owner.emailInput.getText().toString().trim();
        } else {
            emailAddress = owner.email;
        }
        // The only format check is for an '@': "a@b" goes on to SendEmailTask, "abc" gives the
        // invalid-email message, and no text gives the input prompt.
        if (emailAddress == null || emailAddress.equals("")) {
            owner.callback.onError(owner.resources.getString(R.string.netease_mpay__login_input_set_email));
        } else if (emailAddress.contains("@")) {
            new SendEmailTask(owner.activity, owner.gameId, owner.userId, emailAddress, owner.userType, owner).execute();
        } else {
            owner.callback.onError(owner.resources.getString(R.string.netease_mpay__login_invalid_email));
        }
    }
}
