package com.netease.mpay;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.data.model.GameMessage;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.R;

import java.util.ArrayList;

/**
 * Loads the messages of the account logged in for the user type: the ones kept on this device
 * (FETCH_HISTORY_LOCAL), the ones the server has newer than those (FETCH_NEW, handing back the whole
 * kept list) or a page older than the oldest kept (FETCH_MORE, handing back that page). What comes
 * from the server is kept with the unread count (MessageStatus).
 */
class MessageFetchTask extends AsyncTask<Void, Void, ArrayList<GameMessage>> {
    static final int PAGE_SIZE = 10;

    enum Mode {
        FETCH_HISTORY_LOCAL,
        FETCH_NEW,
        FETCH_MORE
    }

    interface Callback {
        void onFetchStart();

        void onError(String message);

        void onLoaded(ArrayList<GameMessage> messages);

        /** The fetch ended (after onLoaded or onError). */
        void onComplete();
    }

    private final Activity activity;
    private final String appId;
    private final String userType;
    private final Mode mode;
    private final Callback callback;
    private String error;

    MessageFetchTask(Activity activity, String appId, String userType, Mode mode, Callback callback) {
        this.activity = activity;
        this.appId = appId;
        this.userType = userType;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onFetchStart();
    }

    @Override
    protected ArrayList<GameMessage> doInBackground(Void... params) {
        AccountStore store = new AccountStore(activity, appId);
        AccountInfo account = store.accounts().getCurrent(userType);
        if (account == null) {
            error = activity.getString(R.string.netease_mpay__login_points_failed_no_login_info);
            return null;
        }
        AccountStore.MessageDao dao = store.getMessageDao();
        ArrayList<GameMessage> kept = dao.getMessages(account.uid);
        if (mode == Mode.FETCH_HISTORY_LOCAL) {
            return kept;
        }
        try {
            ServerApi api = new ServerApi(activity, appId);
            if (mode == Mode.FETCH_NEW) {
                long newest = kept.isEmpty() ? 0 : kept.get(0).id;
                ArrayList<GameMessage> fresh = api.fetchMessages(account.uid, account.token, newest, 0, PAGE_SIZE);
                kept.addAll(0, fresh);
                dao.saveMessages(account.uid, kept);
                return kept;
            }
            if (kept.isEmpty()) {
                return new ArrayList<GameMessage>();
            }
            ArrayList<GameMessage> older = api.fetchMessages(account.uid, account.token, 0, kept.get(kept.size() - 1).id,
                    PAGE_SIZE);
            kept.addAll(older);
            dao.saveMessages(account.uid, kept);
            return older;
        } catch (ServerApi.ApiException e) {
            error = e.getReason();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<GameMessage> messages) {
        if (messages == null) {
            callback.onError(error);
        } else {
            callback.onLoaded(messages);
        }
        callback.onComplete();
    }
}
