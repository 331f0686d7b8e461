/*
 * Runnable that logs and then forwards an enter-game event, with the game id and user id captured
 * at construction, to the dispatcher's authentication callback.
 */
package com.netease.mpay;

class EnterGameTask implements Runnable {

    final AuthCallbackDispatcher owner;
    final String gameId;
    final String userId;

    EnterGameTask(AuthCallbackDispatcher owner, String gameId, String userId) {
        this.owner = owner;
        this.gameId = gameId;
        this.userId = userId;
    }

    @Override
    public void run() {
        Logger.info("AuthenticationCallback : onEnterGame");
        owner.callback.onEnterGame(gameId, userId);
    }
}
