/*
 * The tapped GameMessage is taken from the list view and its read flag is set on that same object.
 * The device's copy is updated by reloading the current account's kept list, flagging entries with
 * the same id and saving the list back. The screen then opens through MpayActivity, using
 * LoginWebPresenter2 parameters built from the page's fields.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.netease.mpay.data.model.GameMessage;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.R;

import java.util.ArrayList;

/**
 * A tapped message counts as read (kept so, the badge goes); its page opens in the web page
 * screen (request 0), or, without one, its text shows in a dialog.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListPage page;
    final AdapterView<ListAdapter> listView;

    MessageItemClickListener(MessageListPage page, AdapterView<ListAdapter> listView) {
        this.page = page;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameMessage message = (GameMessage) listView.getItemAtPosition(position);
        // A message already read skips the store write and the redraw and goes straight to
        // opening.
        if (!message.read) {
            message.read = true;
            // The store is opened with page.userId as its app id, the same value the fetch tasks
            // get, so the same kept list is read.
            AccountStore store = new AccountStore(page.activity, page.userId);
            AccountInfo account = store.accounts().getCurrent(page.userType);
            // Without a current account only the in-memory flag changes.
            if (account != null) {
                ArrayList<GameMessage> kept = store.getMessageDao().getMessages(account.uid);
                for (GameMessage m : kept) {
                    // Each kept entry with a matching id is flagged, so duplicates of one id all
                    // turn read.
                    if (m.id == message.id) {
                        m.read = true;
                    }
                }
                store.getMessageDao().saveMessages(account.uid, kept);
            }
            // The redraw reruns the item binder, which hides the badge.
            page.messageAdapter.getAdapter().notifyDataSetChanged();
        }
        // A null url means the message has no page, so its content shows in an alert with an OK
        // button.
        if (message.url != null) {
            Intent intent = MpayActivity.getLaunchIntent(page.activity, "web_link", null);
            Bundle args = LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(page.userId, page.config,
                    page.userType, LoginWebPresenter2.PageTarget.OUTGOING, false).withUrl(message.url));
            intent.putExtras(args);
            page.activity.startActivityForResult(intent, 0);
        } else {
            page.loadingView.showAlert(message.content, page.activity.getString(R.string.netease_mpay__ok));
        }
    }
}
