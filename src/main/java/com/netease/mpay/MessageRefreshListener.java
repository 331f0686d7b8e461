package com.netease.mpay;

import com.netease.mpay.data.model.GameMessage;
import com.netease.mpay.widget.pull2refresh.Pull2RefreshList;

import java.util.ArrayList;

/**
 * Fetches the messages newer than the kept ones and shows the whole list: in the list when it is
 * shown, else the page is laid out for them. A failed fetch shows its reason.
 */
class MessageRefreshListener implements Pull2RefreshList.OnRefreshListener, MessageFetchTask.Callback {
    final MessageListPage page;

    MessageRefreshListener(MessageListPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh() {
        new MessageFetchTask(page.activity, page.userId, page.userType, MessageFetchTask.Mode.FETCH_NEW, this).execute();
    }

    @Override
    public void onFetchStart() {
    }

    @Override
    public void onError(String message) {
        page.loadingView.showMessage(message);
    }

    @Override
    public void onLoaded(ArrayList<GameMessage> messages) {
        if (page.messageAdapter == null) {
            page.new MessageListCallback().onLoaded(messages);
        } else if (!messages.isEmpty()) {
            page.messageAdapter.getAdapter().clear();
            page.messageAdapter.getAdapter().addAll(messages);
            page.messageAdapter.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete() {
        if (page.refreshList != null) {
            page.refreshList.onRefreshComplete();
        }
    }
}
