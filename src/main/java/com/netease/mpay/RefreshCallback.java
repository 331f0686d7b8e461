package com.netease.mpay;

import com.netease.mpay.login.task.LoginSecurityTask;

/**
 * The user centre's deposit tool: the deposit opens only after the security check allows it.
 */
class RefreshCallback implements LoginSecurityTask.SecurityCheckCallback {

    final ListHeightHelper.ToolClickListener owner;

    RefreshCallback(ListHeightHelper.ToolClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAllowed() {
        owner.outer.refresh();
    }
}
