/*
 * Downloads the record list for one stored role and saves it locally, as a background task.
 * syncInBackground finds the role by roleId, fetches its records with the role's account id and
 * name and the stored app token, copies each item into a RecordList and saves it. A missing role
 * or an API error saves nothing.
 */
package com.netease.mpay;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.RecordList;

import java.util.ArrayList;

public class ListSyncTask extends AsyncTask<Void,Void,Void> {

    private Context context;
    private String account;
    private String roleId;

    public ListSyncTask(Context con,String acc,String rid){
        context = con;
        account = acc;
        roleId = rid;
    }

    protected Void syncInBackground(Void... params) {

        try{
            AccountStore dataStore = new AccountStore(context,account);
            AccountInfo role = dataStore.accounts().find(roleId);
            // An unknown roleId skips the network call entirely.
            if(role != null) {
                LoginInfo loginSession = dataStore.loginInfo().get();
                ArrayList<ServerApi.RecordItem> serverRecords = new ServerApi(context,account).fetchRecords(role.accountId,loginSession.appToken,role.accountName);
                RecordList localRecords = new RecordList();
                for (ServerApi.RecordItem item : serverRecords) {
                    RecordList.Record record = new RecordList.Record();
                    record.a = item.a;
                    record.b = item.b;
                    record.c = item.c;
                    record.d = item.d;
                    localRecords.records.add(record);
                }

                dataStore.records().save(localRecords);
            }
        }
        catch (ServerApi.ApiException e) {
            // API errors are printed and swallowed, so the task ends quietly without saving.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Nothing runs after syncing beyond the base post-execute step.
     */
    protected void onSyncResult(Void v){
        super.onPostExecute(v);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return syncInBackground(params);
    }

    @Override
    protected void onPostExecute(Void v) {
        onSyncResult(v);
    }
}
