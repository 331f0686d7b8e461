package com.netease.mpay;

import com.netease.mpay.login.task.LoginSecurityTask;

/**
 * Refreshes the tool list only after the security check allows it.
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
