/*
 * Fans one config fetch result out to every caller waiting on the same account. ConfigLoader hands
 * an instance to each FetchConfigTask; when the task reports, takeCallbacks releases the account
 * from pending, closes the shared progress dialog and removes the account's callback list, then
 * onSuccess or onFailure forwards the outcome to each entry in it.
 */
package com.netease.mpay;

import java.util.ArrayList;

class ConfigCallbackDispatcher implements ConfigLoader.ConfigCallback {
    final ConfigLoader owner;
    final String account;

    ConfigCallbackDispatcher(ConfigLoader fetcher, String acc){
        owner = fetcher;
        account = acc;
    }

    /**
     * Removal from pending comes first, so a fetchConfig call from then on starts a new task; the
     * result is null when no callback was registered, as after a quiet fetch, and then nothing is
     * notified.
     */
    private ArrayList<ConfigLoader.ConfigCallback> takeCallbacks(String account){
        synchronized(owner.pending){
            owner.pending.removeAccount(account);
        }

        if(owner.progressDialog != null && owner.progressDialog.isShowing()){
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }

        ArrayList<ConfigLoader.ConfigCallback> callbackList;
        synchronized(owner.callbacks){
            callbackList = owner.callbacks.getCallbacks(account);
            owner.callbacks.removeCallbacks(account);
        }

        return callbackList;
    }

    @Override
    public void onSuccess() {
        ArrayList<ConfigLoader.ConfigCallback> callbackList = takeCallbacks(account);
        if(callbackList != null) {
            for (ConfigLoader.ConfigCallback item : callbackList) {
                item.onSuccess();
            }
        }
    }

    @Override
    public void onFailure(ConfigLoader.FetchError error, String message) {
        ArrayList<ConfigLoader.ConfigCallback> callbackList = takeCallbacks(account);
        if(callbackList != null) {
            for (ConfigLoader.ConfigCallback item : callbackList) {
                item.onFailure(error,message);
            }
        }
    }
}
