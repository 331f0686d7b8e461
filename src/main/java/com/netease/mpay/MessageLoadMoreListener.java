/*
 * Adds pages of older messages to the list. Each onLoad starts a FETCH_MORE MessageFetchTask with
 * this object as its callback. The more flag carries across the callbacks and tells the
 * pull-to-refresh list whether further loads are possible.
 */
package com.netease.mpay;

import com.netease.mpay.data.model.GameMessage;
import com.netease.mpay.widget.pull2refresh.Pull2RefreshList;

import java.util.ArrayList;

/** At the list's end, fetches the page of older messages and adds it; an empty page ends the loading. */
class MessageLoadMoreListener implements Pull2RefreshList.OnLoadListener, MessageFetchTask.Callback {
    final MessageListPage page;
    private boolean more;

    MessageLoadMoreListener(MessageListPage page) {
        this.page = page;
    }

    @Override
    public void onLoad() {
        new MessageFetchTask(page.activity, page.userId, page.userType, MessageFetchTask.Mode.FETCH_MORE, this).execute();
    }

    @Override
    public void onFetchStart() {
        // The flag is reset at the start so that an error, which never sets it, reports nothing
        // more to load.
        more = false;
    }

    @Override
    public void onError(String message) {
        page.loadingView.showMessage(message);
    }

    @Override
    public void onLoaded(ArrayList<GameMessage> messages) {
        // An empty page means no older messages came back. That includes the empty list the task
        // returns when nothing is kept.
        more = !messages.isEmpty();
        if (more) {
            page.messageAdapter.getAdapter().addAll(messages);
            page.messageAdapter.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete() {
        page.refreshList.onLoadComplete(more);
    }
}
