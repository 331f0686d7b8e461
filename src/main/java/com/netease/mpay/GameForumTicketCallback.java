/*
 * Opens the game forum through the launcher's forum opener, with the ticket on success and with
 * null on failure, so the forum opens either way.
 */
package com.netease.mpay;

class GameForumTicketCallback implements UserTicketCallback {
    final ForumLauncher owner;
    GameForumTicketCallback(ForumLauncher launcher) {
        owner = launcher;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        owner.forumOpener.openGameForum(null);
    }

    @Override
    public void onSuccess(String ticket) {
        owner.forumOpener.openGameForum(ticket);
    }
}
