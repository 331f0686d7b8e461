/*
 * Stand-in for the forum SDK (com.netease.forum; not served by Maven Central): the callback the
 * game hands it, asked for the player's ticket whenever the forum needs one (see GameForum).
 */
package com.netease.forum;

public interface ForumApiCallback {
    /** The answer to a ticket request: the ticket, or none (the forum is then seen as a visitor). */
    interface OnTicketGotCallback {
        void onSuccess(String ticket);

        void onFail();
    }

    void onRequestTicket(OnTicketGotCallback onTicketGotCallback);
}
