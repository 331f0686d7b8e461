/*
 * Stand-in for the forum SDK (com.netease.forum; not served by Maven Central). The code names
 * neither its entry class nor how it is made, only openGameForum(ticket) on the launcher's
 * forumOpener and the ForumApiCallback it asks for tickets. It opens the forum's page outside
 * (ACTION_VIEW of the forum's address with its id and the ticket); without a ticket it asks the
 * callback for one first, and a forum without one opens as for a visitor.
 */
package com.netease.forum;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class GameForum {
    private final Activity activity;
    private final String forumId;
    private final String forumUrl;
    private final ForumApiCallback callback;

    public GameForum(Activity activity, String forumId, String forumUrl, ForumApiCallback callback) {
        this.activity = activity;
        this.forumId = forumId;
        this.forumUrl = forumUrl;
        this.callback = callback;
    }

    public void openGameForum(String ticket) {
        if (ticket != null) {
            show(ticket);
            return;
        }
        callback.onRequestTicket(new ForumApiCallback.OnTicketGotCallback() {
            @Override
            public void onSuccess(String ticket) {
                show(ticket);
            }

            @Override
            public void onFail() {
                show(null);
            }
        });
    }

    private void show(String ticket) {
        Uri.Builder page = Uri.parse(forumUrl).buildUpon().appendQueryParameter("forum", forumId);
        if (ticket != null) {
            page.appendQueryParameter("ticket", ticket);
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page.build()));
    }
}
