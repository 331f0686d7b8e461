/*
 * Runnable that logs and then forwards the onDialogFinish event to the dispatcher's authentication
 * callback.
 */
package com.netease.mpay;

class DialogFinishTask implements Runnable {

    final AuthCallbackDispatcher owner;

    DialogFinishTask(AuthCallbackDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.info("AuthenticationCallback : onDialogFinish");
        owner.callback.onDialogFinish();
    }
}
