/*
 * Chains two fetches for the message list. The device-history load hands its result or error to
 * the page's MessageListCallback. Once that load completes, a FETCH_NEW refresh starts through
 * MessageRefreshListener.
 */
package com.netease.mpay;

import com.netease.mpay.data.model.GameMessage;

import java.util.ArrayList;

/** Shows the messages kept on this device, then asks the server for newer ones. */
class MessageHistoryCallback implements MessageFetchTask.Callback {
    final MessageListPage page;

    MessageHistoryCallback(MessageListPage page) {
        this.page = page;
    }

    @Override
    public void onFetchStart() {
    }

    @Override
    public void onError(String message) {
        page.new MessageListCallback().onError(message);
    }

    @Override
    public void onLoaded(ArrayList<GameMessage> messages) {
        page.new MessageListCallback().onLoaded(messages);
    }

    @Override
    public void onComplete() {
        // A page that is closing does not start the server fetch.
        if (!page.activity.isFinishing()) {
            new MessageRefreshListener(page).onRefresh();
        }
    }
}
