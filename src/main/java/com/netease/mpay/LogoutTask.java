/*
 * Runnable that logs, clears the api session and then reports the logout reason, so the callback
 * runs after the session is cleared.
 */
package com.netease.mpay;

class LogoutTask implements Runnable {

    final AuthCallbackDispatcher owner;
    final String reason;

    LogoutTask(AuthCallbackDispatcher owner, String reason) {
        this.owner = owner;
        this.reason = reason;
    }

    @Override
    public void run() {
        Logger.info("AuthenticationCallback : onLogout");
        owner.api.clearSession();
        owner.callback.onLogout(reason);
    }
}
