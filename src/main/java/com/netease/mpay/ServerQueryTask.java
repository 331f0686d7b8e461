/*
 * Asks the server for a status in the background, using the stored login and account for one game
 * and user type together with a payload from the caller. The Integer arguments passed to execute
 * are not read. The optional callback gets onStart on the main thread before the work and onResult
 * with the status after it.
 */
package com.netease.mpay;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;

public class ServerQueryTask extends AsyncTask<Integer, Void, Integer> {

    public interface ResultCallback {
        void onResult(Integer status);
        void onStart();
    }

    private Context context;
    private String gameId;
    private String userType;
    private ServerApi serverApi;
    private String payload;

    private ResultCallback callback;

    public ServerQueryTask(Context context, String gameId, String userType, String payload, ResultCallback callback) {
        this.context = context;
        this.gameId = gameId;
        this.userType = userType;
        this.serverApi = new ServerApi(context, gameId);
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        AccountStore session = new AccountStore(context, gameId);
        LoginInfo loginInfo = session.loginInfo().load();
        AccountInfo accountInfo = session.accounts().find(userType);
        // If the stored login or the matching account is missing, no request is made and the
        // callback receives null, so callers must handle a null status.
        if (loginInfo == null || accountInfo == null) {
            return null;
        }

        return serverApi.queryStatus(loginInfo.id, accountInfo.token, payload);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        super.onPostExecute(status);
        if (callback != null) {
            callback.onResult(status);
        }
    }
}
