/*
 * Adapts a UserTicketCallback outcome to the forum library's ticket callback. A ticket is passed
 * on through onSuccess, while any failure becomes onFail and its error code and message are
 * dropped.
 */
package com.netease.mpay;

import com.netease.forum.ForumApiCallback;

class TicketCallbackAdapter implements UserTicketCallback {
    final ForumTicketCallback owner;
    final ForumApiCallback.OnTicketGotCallback callback;

    TicketCallbackAdapter(ForumTicketCallback forumCallback, ForumApiCallback.OnTicketGotCallback onTicketGotCallback) {
        owner = forumCallback;
        callback = onTicketGotCallback;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        callback.onFail();
    }

    @Override
    public void onSuccess(String ticket) {
        callback.onSuccess(ticket);
    }
}
