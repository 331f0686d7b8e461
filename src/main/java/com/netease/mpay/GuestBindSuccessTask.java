/*
 * Runnable run after a guest account is bound: it drops the game's cached feedback token, starts
 * an account sync with the user's token and device id, tells the callback, and then notifies
 * GuestBindNotifier with the uid.
 */
package com.netease.mpay;

class GuestBindSuccessTask implements Runnable {

    final AuthCallbackDispatcher owner;
    final User user;

    GuestBindSuccessTask(AuthCallbackDispatcher owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void run() {
        Logger.info("AuthenticationCallback : onGuestBindSuccess");
        FeedbackPage.TokenCache.getInstance().remove(owner.api.gameId);

        new SyncAccountTask(owner.api.activity, owner.api.gameId, user.token, user.devId).execute();

        owner.callback.onGuestBindSuccess(user);

        GuestBindNotifier.notifyBound(user == null ? null : user.uid);
    }
}
