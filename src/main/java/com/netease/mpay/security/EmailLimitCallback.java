/*
 * Answers the two-button limit dialog from SetEmailFragment: the positive button starts
 * CheckEmailTask with the fragment's game, user and type, and the fragment receives its result;
 * the negative button skips this step through the callback.
 */
package com.netease.mpay.security;

import com.netease.mpay.login.task.CheckEmailTask;
import com.netease.mpay.widget.AlertDialogHelper;

class EmailLimitCallback implements AlertDialogHelper.DualButtonCallback {

    final SetEmailFragment owner;

    EmailLimitCallback(SetEmailFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onPositive() {
        new CheckEmailTask(owner.activity, owner.gameId, owner.userId, owner.userType, owner)
                .execute();
    }

    @Override
    public void onNegative() {
        owner.callback.onSkip();
    }
}
