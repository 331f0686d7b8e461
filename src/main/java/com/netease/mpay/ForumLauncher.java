package com.netease.mpay;

import android.app.Activity;
import android.content.Context;

import com.netease.forum.GameForum;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.storage.AccountStore;

/**
 * Opens the game's forum (the forum SDK, com.netease.forum) for the player logged in for the user
 * type: with a ticket the server gives for that login (ForumTicketTask), and the SDK asks again
 * through ForumTicketCallback when it needs one; without a login, as a visitor (NoTicketForumCallback).
 */
class ForumLauncher {
    final Activity activity;
    final String gameId;
    final ServerApi serverApi;
    final String token;
    GameForum forumOpener;

    ForumLauncher(Activity activity, String gameId, String userType) {
        this.activity = activity;
        this.gameId = gameId;
        this.serverApi = new ServerApi(activity, gameId);
        AccountInfo account = new AccountStore(activity, gameId).accounts().getCurrent(userType);
        this.token = account == null ? null : account.token;
    }

    /** Whether the forum SDK is part of the app. */
    static boolean isSupported(Context context) {
        try {
            Class.forName("com.netease.forum.GameForum");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    void open(String forumId, String forumUrl) {
        if (token == null) {
            forumOpener = new GameForum(activity, forumId, forumUrl, new NoTicketForumCallback(this));
            forumOpener.openGameForum(null);
        } else {
            forumOpener = new GameForum(activity, forumId, forumUrl, new ForumTicketCallback(this));
            new ForumTicketTask(serverApi, gameId, token, new GameForumTicketCallback(this)).execute(new Integer[0]);
        }
    }
}
