/*
 * The server call runs off the main thread. A thrown ApiException is kept in a field, and
 * onPostExecute on the main thread turns either the ticket or that exception into one callback
 * call.
 */
package com.netease.mpay;

import android.os.AsyncTask;

/** Asks the server for a forum ticket of the token's player; the answer comes on the main thread. */
class ForumTicketTask extends AsyncTask<Integer, Void, String> {
    private final ServerApi serverApi;
    private final String gameId, token;
    private final UserTicketCallback callback;
    private ServerApi.ApiException error;

    ForumTicketTask(ServerApi serverApi, String gameId, String token, UserTicketCallback callback) {
        this.serverApi = serverApi;
        this.gameId = gameId;
        this.token = token;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Integer... params) {
        try {
            return serverApi.getForumTicket(gameId, token);
        } catch (ServerApi.ApiException e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String ticket) {
        if (ticket != null) {
            callback.onSuccess(ticket);
        } else {
            // A null ticket is a failure. The kind is 3 only for a network error and 1 otherwise,
            // including when no exception was kept; the reason is null in that last case.
            callback.onFailure(error != null && error.isNetworkError() ? 3 : 1, error != null ? error.getReason() : null);
        }
    }
}
