/*
 * Fills one list row from a GameMessage for the page's generic list adapter.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.data.model.GameMessage;
import com.netease.mpay.widget.ListWidgets;
import com.netease.mpay.widget.R;

/** One message row: its icon, title, text and a "new" badge while unread. */
class MessageItemBinder implements ListWidgets.GenericListAdapter.ItemViewBinder<GameMessage> {
    final MessageListPage page;

    MessageItemBinder(MessageListPage page) {
        this.page = page;
    }

    @Override
    public void bind(View view, GameMessage message, int position) {
        // The icon loads through the page's shared messageCache into the row's logo view.
        page.messageCache.display(message.iconUrl, (ImageView) view.findViewById(R.id.netease_mpay__login_channel_logo));
        ((TextView) view.findViewById(R.id.netease_mpay__login_title)).setText(message.title);
        ((TextView) view.findViewById(R.id.netease_mpay__login_message)).setText(message.content);
        // The badge's visibility is set on every bind because rows are reused. A row that last
        // showed an unread message must hide its badge when it binds a read one.
        view.findViewById(R.id.netease_mpay__login_tool_new).setVisibility(message.read ? View.GONE : View.VISIBLE);
    }
}
