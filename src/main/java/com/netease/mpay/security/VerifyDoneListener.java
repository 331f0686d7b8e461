/*
 * Click handler for the verify-done view. It starts a CheckEmailTask with the game id, ursSsn and
 * userType, and passes the fragment itself so the results return to its onFail, onServerError and
 * error methods.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.login.task.CheckEmailTask;
import com.netease.mpay.widget.ViewUtils;

class VerifyDoneListener extends ViewUtils.SafeClickListener {
    final VerifyEmailFragment owner;

    VerifyDoneListener(VerifyEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        new CheckEmailTask(owner.activity, owner.gameId, owner.ursSsn, owner.userType, owner).execute();
    }
}
