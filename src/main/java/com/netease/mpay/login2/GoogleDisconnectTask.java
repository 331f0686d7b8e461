/*
 * Signs a stored username account's Google session out of the device. It builds a Play Services
 * client for that account, connects it, and once connected clears the default account before
 * disconnecting. onPreExecute builds the client and must run before doInBackground, which only
 * starts the asynchronous connect. The real work happens later in onConnected, on the client's
 * callback. Connection failures and suspensions are only logged, and the task can reach
 * onPostExecute before any of the connection callbacks fire.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.netease.mpay.Logger;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.UsernameAccount;

public class GoogleDisconnectTask extends AsyncTask<Void, Void, Void> implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private String appId;
    private String serverAccount;
    private GoogleApiClient apiClient;
    private ConnectionResult connectionResult;
    private Activity activity;

    public GoogleDisconnectTask(Activity activity, String appId, AccountInfo accountInfo) {
        this.activity = activity;
        UsernameAccount account = UsernameAccount.fromAccount(accountInfo);
        // The account's username becomes the client's account name in onPreExecute, so the
        // disconnect targets that account.
        this.serverAccount = account.username;
        this.appId = appId;
    }

    /**
     * Requests the Plus API with the login scope and the Add and Buy activity types, and registers
     * the given callbacks and listener on the client.
     */
    private GoogleApiClient buildApiClient(Activity activity, String appId, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener, String clientId) {
        Plus.PlusOptions plusoptions = (new Plus.PlusOptions.Builder()).addActivityTypes(new String[]{"http://schemas.google.com/AddActivity", "http://schemas.google.com/BuyActivity"}).build();
        GoogleApiClient.Builder builder = (new GoogleApiClient.Builder(activity)).addConnectionCallbacks(callbacks).addOnConnectionFailedListener(listener).setAccountName(clientId).addApi(Plus.API, plusoptions).addScope(Plus.SCOPE_PLUS_LOGIN);
        return builder.build();
    }

    /**
     * Acts only when the client is already connected and a stored failure result exists; if the
     * resolution intent cannot be sent, the stored result is cleared and the connect is retried.
     */
    private void resolveConnection() {
        if (apiClient.isConnected() && connectionResult != null) {
            try {
                connectionResult.startResolutionForResult(activity, 9000);
            } catch (IntentSender.SendIntentException e) {
                connectionResult = null;
                apiClient.connect();
            }
        }
    }

    private void disconnectClient() {
        if (apiClient.isConnected()) {
            // The default account is cleared first so the client forgets the chosen account;
            // disconnect then follows straight away.
            apiClient.clearDefaultAccountAndReconnect();
            apiClient.disconnect();
        }
    }

    /**
     * connect() is asynchronous, so this returns at once with null, and the outcome arrives later
     * through onConnected or onConnectionFailed.
     */
    protected Void connectClient(Void[] voids) {
        apiClient.connect();
        return null;
    }

    protected void notifyFinished(Void s) {
        super.onPostExecute(s);
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return connectClient(params);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.log("google connected");
        Log.d("GoogleClean", "onConnected");
        disconnectClient();

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Logger.log("google connect failer");
        Log.d("GoogleClean", "onConnectionFailed");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.log("onConnectionSuspended");
        Log.d("GoogleClean", "onConnectionSuspended");
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        notifyFinished(aVoid);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built here, on the UI thread before doInBackground, so the client exists when
        // connectClient calls connect; the task itself serves as both connection callback and
        // failure listener.
        apiClient = buildApiClient(activity, appId, this, this, serverAccount);
        resolveConnection();
    }
}
