/*
 * Answers the forum library's ticket requests by running a ForumTicketTask with the launcher's
 * server API, game id and token, and passing the outcome back through TicketCallbackAdapter.
 */
package com.netease.mpay;

import com.netease.forum.ForumApiCallback;

class ForumTicketCallback implements ForumApiCallback {
    final ForumLauncher owner;

    ForumTicketCallback(ForumLauncher launcher) {
        owner = launcher;
    }

    @Override
    public void onRequestTicket(final ForumApiCallback.OnTicketGotCallback onTicketGotCallback) {
        new ForumTicketTask(owner.serverApi, owner.gameId, owner.token, new TicketCallbackAdapter(this, onTicketGotCallback)).execute(new Integer[0]);
    }
}
