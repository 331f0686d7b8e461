/*
 * Fetches server configuration and settings for an account in the background and persists them,
 * through one shared loader. fetchConfig registers the caller's callback and starts a
 * FetchConfigTask only if none is pending for that account, so concurrent requests share a single
 * fetch. The task refreshes the stored config when it has expired and the settings when the
 * config's settings version is newer, then reports through a ConfigCallbackDispatcher that empties
 * pending and callbacks for the account and notifies every waiter. The callback registry and
 * pending set are guarded by locking on those objects, and the fetch bodies run one at a time.
 */
package com.netease.mpay;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.store.model.ActionStack;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.store.model.SettingsConfig;
import com.netease.mpay.model.SyncMeta;
import com.netease.mpay.store.util.MobileUtil;
import com.netease.mpay.widget.AnnouncementView;
import com.netease.mpay.widget.LoadingDialog;
import com.netease.mpay.widget.NetworkUtil;
import com.netease.mpay.widget.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

public class ConfigLoader{

    /**
     * Created lazily by getInstance and dropped by reset.
     */
    private static ConfigLoader instance;
    /**
     * Accounts whose stored config getInstance has already initialized, so init runs once per
     * account for each loader instance.
     */
    private HashMap<String,Boolean> loadedAccounts;

    /**
     * ReadServerError is reported only for a refresh-required read error while the network is
     * available; every other failure is Unknown.
     */
    public enum FetchError {
        ReadServerError,
        Unknown
    }

    public interface ConfigCallback {
        void onSuccess();
        void onFailure(FetchError error, String message);
    }

    /**
     * Maps each account to the callbacks waiting for its current fetch; it does no locking itself,
     * so callers synchronize on the registry object.
     */
    class CallbackRegistry {
        private HashMap<String, ArrayList<ConfigCallback>> callbackMap;

        public CallbackRegistry(){
            callbackMap = new HashMap<String, ArrayList<ConfigCallback>>();
        }

        public ArrayList<ConfigCallback> getCallbacks(String account){
            return callbackMap.get(account);
        }

        /**
         * Null callbacks are ignored, so a quiet fetch registers nothing; otherwise the callback
         * is appended, duplicates included, with the list created on first use.
         */
        public void addCallback(String account, ConfigCallback callback){
            if(callback == null){
                return;
            }
            ArrayList<ConfigCallback> callbacks = callbackMap.get(account);
            if(callbacks == null){
                callbacks = new ArrayList<ConfigCallback>();
            }
            callbacks.add(callback);
            callbackMap.put(account,callbacks);
        }

        public ArrayList<ConfigCallback> removeCallbacks(String account){
            return callbackMap.remove(account);
        }
    }

    /**
     * Accounts with a fetch task in flight, kept without duplicates; callers synchronize on this
     * object.
     */
    class PendingRequests{
        private LinkedList<String> accounts;

        public PendingRequests() {
            accounts = new LinkedList<String>();
        }

        public void addAccount(String account){
            if(!containsAccount(account)) {
                accounts.add(account);
            }
        }

        public void removeAccount(String account){
            accounts.remove(account);
        }

        public boolean containsAccount(String account){
            return accounts.contains(account);
        }
    }

    /**
     * Shared across fetches: a new interruptable fetch dismisses the showing one, and the
     * dispatcher dismisses and clears it when a fetch finishes.
     */
    LoadingDialog progressDialog;
    CallbackRegistry callbacks;
    PendingRequests pending;

    private ConfigLoader(Activity act, String account){
        loadedAccounts = new HashMap<String,Boolean>();
        callbacks = new CallbackRegistry();
        pending = new PendingRequests();
    }
    /**
     * Returns the shared loader, creating it on the first call, and the first time an account is
     * seen initializes that account's stored config.
     */
    public static ConfigLoader getInstance(Activity act, String account){
        if(instance == null){
            instance = new ConfigLoader(act, account);
        }
        if(!instance.loadedAccounts.containsKey(account)) {
            instance.loadedAccounts.put(account, true);
            new AccountStore(act,account).config().init();
        }
        return instance;
    }

    /**
     * Decides whether the stored sync metadata must change and returns the updated object for the
     * caller to save, or null when nothing changed. It updates when sync is disabled or the
     * server's version is higher than the stored count; for example a stored count of 3, server
     * version 5 and a TTL of 60 give count 5 and a timestamp of now plus 60000 ms, while a TTL of
     * 0 or less stores timestamp 0.
     */
    public static SyncMeta updateAccountState(ServerApi.ConfigResponse serverConfig,AccountStore dataStore){
        boolean changed = false;
        SyncMeta persistedValue = dataStore.config().getSyncMeta();
        if(!serverConfig.syncEnabled || serverConfig.syncVersion > persistedValue.count){
            persistedValue.flag = serverConfig.syncEnabled;
            persistedValue.count = serverConfig.syncVersion;
            changed = true;
        }
        if(changed) {
            persistedValue.timestamp = serverConfig.syncTtl > 0 ? (new Date().getTime() + serverConfig.syncTtl * 1000) : 0;
            return persistedValue;
        }
        return null;
    }

    /**
     * Drops the shared instance, so the next getInstance builds a fresh one and initializes every
     * account it is given again.
     */
    public void reset(){
        if(instance != null) {
            instance.loadedAccounts = null;
        }
        instance = null;
    }

    /**
     * Runs the refresh off the UI thread; readServerError is set in the background step and read
     * in onFetchResult to pick the error kind.
     */
    private class FetchConfigTask extends AsyncTask<Integer,Void,Result.TaskResult<Void>>{
        private Activity activity;
        private String account;
        private ConfigCallback callback;
        private boolean readServerError;

        public FetchConfigTask(Activity act,String acc,ConfigCallback cb){
            activity = act;
            account = acc;
            callback = cb;
            readServerError = false;
        }

        /**
         * Copies the server response into a new AccountConfig and saves it, then saves updated
         * sync metadata when updateAccountState reports a change.
         */
        private void saveConfig(Activity activity,String account,ServerApi.ConfigResponse config) {
            AccountStore dataStore = new AccountStore(activity,account);
            AccountConfig persistedValue = new AccountConfig();
            // expiresIn is in seconds: 3600 gives an expiry of now plus 3,600,000 ms.
            persistedValue.expireTime = new Date().getTime() + config.expiresIn * 1000L;
            persistedValue.b = false;
            persistedValue.c = config.b;
            persistedValue.d = config.c;
            persistedValue.settingsVersion = config.settingsVersion;
            persistedValue.g = config.e;
            persistedValue.h = config.l;
            persistedValue.i = config.s;
            persistedValue.j = config.W;
            persistedValue.k = config.X;
            persistedValue.l = config.x;
            persistedValue.m = config.y;
            persistedValue.n = config.z;
            persistedValue.o = config.A;
            persistedValue.p = config.C;
            persistedValue.q = config.D;
            persistedValue.r = config.E;
            persistedValue.s = config.F;
            persistedValue.t = config.B;
            persistedValue.u = config.G;
            persistedValue.v = config.H;
            persistedValue.w = config.I;
            persistedValue.x = config.J;
            persistedValue.y = config.K;
            persistedValue.z = config.L;
            persistedValue.A = config.M;
            persistedValue.B = config.N;
            persistedValue.C = config.O;
            persistedValue.F = config.P;
            persistedValue.G = config.Q;
            persistedValue.D = config.R;
            persistedValue.E = config.S;
            persistedValue.H = config.T;
            persistedValue.I = config.U;
            persistedValue.J = config.V;
            persistedValue.K = config.m;
            persistedValue.L = config.t;
            persistedValue.M = config.n;
            persistedValue.N = config.u;
            persistedValue.P = config.f;
            persistedValue.Q = config.g;
            persistedValue.R = config.h;
            persistedValue.S = config.i;
            persistedValue.T = config.j;
            persistedValue.U = config.k;
            persistedValue.serverTime = config.serverTime;
            // Runs before the save below, so updateServerTime compares the new time with the
            // previously stored config.
            updateServerTime(dataStore, persistedValue.serverTime);
            persistedValue.V = config.v;
            persistedValue.W = config.w;
            persistedValue.X = config.Y;
            persistedValue.Z = config.aa;
            persistedValue.aa = config.ab;
            persistedValue.Y = config.Z;
            persistedValue.ab = config.ac;
            persistedValue.ac = config.aj;
            persistedValue.ad = config.ak;
            persistedValue.ae = config.al;
            persistedValue.af = config.am;
            persistedValue.ag = config.an;
            persistedValue.ah = config.ao;
            persistedValue.ai = config.ap;
            persistedValue.aj_2 = config.aq;
            persistedValue.ak = config.ar;
            persistedValue.al = config.as;
            persistedValue.am = config.at;
            persistedValue.f = config.ad;
            persistedValue.an = config.ae;
            persistedValue.ao = config.af;
            persistedValue.guestEnabled = config.guestEnabled;
            persistedValue.phoneEnabled = config.phoneEnabled;
            persistedValue.ursEnabled = config.ursEnabled;
            persistedValue.weiboEnabled = config.weiboEnabled;
            persistedValue.weixinEnabled = config.weixinEnabled;
            persistedValue.qqEnabled = config.qqEnabled;
            persistedValue.facebookEnabled = config.facebookEnabled;
            persistedValue.googleEnabled = config.googleEnabled;
            persistedValue.guestHot = config.guestHot;
            persistedValue.phoneHot = config.phoneHot;
            persistedValue.ursHot = config.ursHot;
            persistedValue.weiboHot = config.weiboHot;
            persistedValue.weixinHot = config.weixinHot;
            persistedValue.qqHot = config.qqHot;
            persistedValue.facebookHot = config.facebookHot;
            persistedValue.googleHot = config.googleHot;
            persistedValue.bindEnabled = config.bindEnabled;
            persistedValue.roleUploadEnabled = config.roleUploadEnabled;
            persistedValue.showCustomProfile = config.showCustomProfile;
            persistedValue.debugLog = config.debugLog;
            persistedValue.registerUrl = config.registerUrl;
            persistedValue.defaultRegisterUrs = config.defaultRegisterUrs;
            persistedValue.linkUrl = config.linkUrl;
            // forum
            persistedValue.returnGameEnabled = config.returnGameEnabled;
            persistedValue.returnGameDisabledMessage = config.returnGameDisabledMessage;
            persistedValue.returnGameUrl = config.returnGameUrl;
            persistedValue.forumEnabled = config.forumEnabled;
            persistedValue.forumId = config.forumId;
            persistedValue.forumUrl = config.forumUrl;
            dataStore.config().save(persistedValue);

            // Runs after the config save and works on the sync metadata read separately, so its
            // result is saved as its own record.
            SyncMeta syncMeta = updateAccountState(config, dataStore);
            if(syncMeta != null){
                dataStore.config().save(syncMeta);
            }
        }

        private void saveSettings(Activity activity,String account,ServerApi.SettingsResponse config){
            SettingsConfig persistedValue = new SettingsConfig();
            persistedValue.version = config.version;
            persistedValue.b = config.b;
            persistedValue.c = config.c;
            // A non-positive d falls back to 3.
            persistedValue.d = config.d > 0 ? config.d : 3;
            // e arrives in seconds and is stored in milliseconds: 30 becomes 30000, while 0 or
            // less becomes the 600000 ms (10 minute) default.
            persistedValue.e = config.e > 0 ? 1000L * config.e : 1000 * 60 * 10;
            persistedValue.f = config.f;
            persistedValue.g = config.g;
            persistedValue.h_2 = config.h;
            AccountStore dataStore = new AccountStore(activity,account);
            dataStore.config().save(persistedValue);
        }

        /**
         * Pushes a changed server time into the action stack of each stored account with a valid
         * mobile number and an account id, and only while the stored config's h flag is set; an
         * unchanged time returns at once.
         */
        private void updateServerTime(AccountStore dataStore,long newServerTime){
            AccountConfig accountConfig = dataStore.config().get();
            if (accountConfig.serverTime == newServerTime) {
                return;
            }

            for (AccountInfo item : dataStore.accounts().all().items) {
                if (accountConfig.h && MobileUtil.isValid(item.mobile) && item.accountId != null) {
                    ActionStack actionStack = dataStore.actionStacks().get(item.accountId);
                    actionStack.setServerTime(newServerTime);
                    dataStore.actionStacks().save(item.accountId, actionStack);
                }
            }
        }

        /**
         * Expired once the stored expiry lies strictly before the current time.
         */
        private boolean isExpired(AccountConfig accountConfig){
            return accountConfig.expireTime < new Date().getTime();
        }

        /**
         * True only when the config advertises a settings version newer than the saved settings,
         * so equal versions skip the settings fetch.
         */
        private boolean needsRefresh(AccountConfig accountConfig, SettingsConfig syncConfig){
            return accountConfig.settingsVersion > syncConfig.version;
        }

        /**
         * Announcement and settings failures are only logged, but a failing config fetch ends the
         * task with an error result, so success means the config step held.
         */
        protected Result.TaskResult<Void> fetchInBackground(Integer... params){
            try{
                // Locking the class makes fetches for all accounts run one at a time.
                synchronized (ConfigLoader.class){
                    AccountStore dataStore = new AccountStore(activity,account);
                    ServerApi serverApi = new ServerApi(activity,account);

                    // Announcement and config are fetched only when the stored config has expired.
                    if(isExpired(dataStore.config().get())){
                        try{
                            // A failed announcement fetch is ignored so it cannot block the config
                            // refresh.
                            AnnouncementView.Cache.update(serverApi.fetchAnnouncement());
                        }
                        catch (ServerApi.ApiException e){}

                        //fetch and save the whole configuration when it expires
                        LoginInfo loginInfo = dataStore.loginInfo().get();
                        // Without stored login info the config is requested with a null token.
                        ServerApi.ConfigResponse config = serverApi.fetchConfig(loginInfo != null ? loginInfo.appToken: null);
                        saveConfig(activity,account,config);
                    }

                    // Reads the config again after any save above, so a newly fetched settings
                    // version is the one compared.
                    if(needsRefresh(dataStore.config().get(),dataStore.config().getSettings())){
                        try {
                            saveSettings(activity, account, serverApi.fetchSettings());
                        }
                        catch(ServerApi.ApiException e){
                            Logger.log(e);
                        }
                        catch(Exception e){
                            Logger.log(e);
                        }
                    }
                }
            }
            catch (ServerApi.ApiException e) {
                Logger.log(e);

                // Only a refresh-required read error while the network is up counts as a server
                // read error; offline failures stay Unknown.
                readServerError = e instanceof ServerApi.RefreshRequiredException &&
                                  ((ServerApi.RefreshRequiredException) e).isReadError() &&
                                  NetworkUtil.isAvailable(activity);

                return new Result.TaskResult<Void>().error(e.getErrorMessage());
            }
            catch (Exception e) {
                Logger.log(e);
                return new Result.TaskResult<Void>().error(e.getMessage());
            }
            return new Result.TaskResult<Void>().ok(null);
        }

        /**
         * The callback is always the ConfigCallbackDispatcher made in fetchConfig, which releases
         * the account and notifies every waiter.
         */
        protected void onFetchResult(Result.TaskResult<Void> result) {
            super.onPostExecute(result);
            // No callback runs when the activity is null or finishing; the account is then only
            // released from pending.
            if (activity == null || activity.isFinishing()) {
                synchronized (pending) {
                    pending.removeAccount(account);
                }
            }
            else {
                if(result.success) {
                    callback.onSuccess();
                }
                else{
                    callback.onFailure(
                            readServerError ? FetchError.ReadServerError : FetchError.Unknown,
                            result.message
                    );
                }
            }
        }

        @Override
        protected Result.TaskResult<Void> doInBackground(Integer... params) {
            return fetchInBackground(params);
        }

        @Override
        protected void onPostExecute(Result.TaskResult<Void> result) {
            onFetchResult(result);
        }
    }

    /**
     * With interruptable set, any showing progress dialog is replaced by a new one before the
     * callback is queued.
     */
    public void fetchConfig(Activity activity,String account,boolean interruptable, ConfigCallback callback){
        if(interruptable){
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            progressDialog = LoadingDialog.create(activity, R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, activity.getResources().getString(R.string.netease_mpay__login_fetch_config_in_progress),false);
            progressDialog.show();
        }

        // The callback is registered before the pending check, so a caller arriving while a fetch
        // is in flight joins it and is notified by that fetch's dispatcher.
        synchronized (callbacks) {
            callbacks.addCallback(account, callback);
        }

        // Checking and adding under one lock means at most one task per account is started here.
        synchronized (pending) {
            if(pending.containsAccount(account)){
                return;
            }
            pending.addAccount(account);
        }
        new FetchConfigTask(activity,account,new ConfigCallbackDispatcher(this,account)).execute();
    }

    /**
     * Starts or joins a fetch without a dialog; the null callback is dropped by the registry, so
     * nobody is notified.
     */
    public void fetchConfigQuietly(Activity activity,String account){
        fetchConfig(activity, account, false, null);
    }
}
