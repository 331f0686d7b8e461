/*
 * Callback for the config fetch that enterGame starts when stored settings need a refresh. On
 * success it clears the stored accounts and then starts the enter-game task with the flow's shared
 * result listener. On a failure that carries a message, it cancels the manager and shows an alert.
 */
package com.netease.mpay;

import com.netease.mpay.login3.EnterGameTask;
import com.netease.mpay.storage.AccountStore;

class EnterGameLoginListener implements ConfigLoader.ConfigCallback {

    final EnterGameFlow flow;
    final EnterGameActivity.LaunchParams launchParams;

    EnterGameLoginListener(EnterGameFlow flow, EnterGameActivity.LaunchParams launchParams) {
        this.flow = flow;
        this.launchParams = launchParams;
    }

    @Override
    public void onSuccess() {
        // Stored accounts are cleared before the task runs, so handleEnterResult later finds no
        // current account.
        new AccountStore(flow.activity, flow.appId).accounts().clear();
        new EnterGameTask(flow.activity, flow.appId, flow.userName, launchParams.data, flow.resultListener).execute(new Integer[]{});
    }

    @Override
    public void onFailure(ConfigLoader.FetchError error, String msg) {
        // A null or empty message returns without cancelling the manager or showing anything.
        if (msg == null || msg.equals("")) {
            return;
        }

        EnterGameManager.getInstance().cancel();
        new com.netease.mpay.widget.DialogHelper(flow.activity)
                .showAlert(msg,
                        flow.activity.getString(com.netease.mpay.widget.R.string.netease_mpay__mpay_confirm_sure),
                        new ConfirmDismissListener(this)
                );
    }

}
