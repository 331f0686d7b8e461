/*
 * Answers the one-button limit dialog that SetEmailFragment shows when verifyStatus is -1; the
 * only button starts CheckEmailTask, which reports back to the fragment, since no skip is offered.
 */
package com.netease.mpay.security;

import com.netease.mpay.login.task.CheckEmailTask;
import com.netease.mpay.widget.AlertDialogHelper;

class EmailSendCallback implements AlertDialogHelper.SingleButtonCallback {

    final SetEmailFragment owner;

    EmailSendCallback(SetEmailFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onClick() {
        new CheckEmailTask(owner.activity, owner.gameId, owner.userId, owner.userType, owner)
                .execute();
    }
}
