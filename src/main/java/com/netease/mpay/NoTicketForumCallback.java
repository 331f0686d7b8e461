/*
 * A forum callback that never fetches a ticket: every ticket request is reported as failed at
 * once.
 */
package com.netease.mpay;

import com.netease.forum.ForumApiCallback;

class NoTicketForumCallback implements ForumApiCallback {
    final ForumLauncher owner;
    NoTicketForumCallback(ForumLauncher launcher) {
        owner = launcher;
    }
    @Override
    public void onRequestTicket(ForumApiCallback.OnTicketGotCallback onTicketGotCallback) {
        onTicketGotCallback.onFail();
    }
}
