/*
 * Background task that uploads the stored login info for an app when that info reports a sync is
 * due, then writes the same object back to the local store.
 */
package com.netease.mpay;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.LoginInfo;

public class SyncAccountTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String appId;
    private String token;
    private String userId;

    public SyncAccountTask(Context context, String appId, String token,String userId) {
        this.context = context;
        this.appId = appId;
        this.token = token;
        this.userId = userId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AccountStore accountStore = new AccountStore(context, appId);
        LoginInfo loginInfo = accountStore.loginInfoTable().read();
        // Returns early with no network call when no sync is needed.
        if (!loginInfo.isSyncNeeded(context)) {
            return null;
        }
        ServerApi serverApi = new ServerApi(context, appId);
        try {
            serverApi.syncLoginInfo(userId, token, loginInfo);
            // The write runs only after a successful sync; an API failure leaves the stored info
            // untouched and is not reported.
            accountStore.loginInfoTable().write(loginInfo);
        } catch (ServerApi.ApiException ignored) {

        }
        return null;
    }
}
