/*
 * Drives one Google sign-in through a Play Services client and turns it into a server session.
 * connectIfNeeded starts the connection, and onConnected reads the account name and profile and
 * launches GoogleTokenTask. That task fetches an OAuth token in the background and either logs in
 * with it or, in forced-bind mode, binds it to a stored account. A failed connection with a
 * resolution starts it under request 9000, and a recoverable auth error opens a permission screen
 * under request 9001; the host activity feeds both results back through onActivityResult and
 * fetchAccountInfo. Success finishes the host with code 0 and session extras, and most failures
 * finish it with code 12 or 13 and a message under "11".
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.netease.mpay.LoginController;
import com.netease.mpay.LoginWebLinks;
import com.netease.mpay.LoginWelcomeTask;
import com.netease.mpay.Logger;
import com.netease.mpay.ServerApi;
import com.netease.mpay.Result.TaskResult;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.UsernameAccount;
import com.netease.mpay.widget.R;

import java.io.IOException;

public class GoogleLoginHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Key under which the stored account record is looked up and saved.
     */
    private String accountKey;
    private String appId;
    /**
     * When true, the token task binds the Google identity to bindAccount instead of logging in; it
     * is package-visible because GoogleTokenCallback reads it.
     */
    boolean forceBind = false;
    private String bindAccount;
    private GoogleApiClient apiClient;
    private String accountName;
    private String displayName;
    private String userId;
    /**
     * Stops a second resolution from starting while one is pending; cleared whenever an activity
     * result arrives.
     */
    private boolean resolving=false;
    /**
     * Set by the token task when the server asks for extra verification; reauthMessage then holds
     * the verify URL that onPostExecute opens.
     */
    private boolean needsReauth;
    private String reauthMessage;
    Activity activity;
    // 2 before any attempt, 0 while a recoverable-auth screen is open, 1 afterwards
    static int resolveState = 2;

    public GoogleLoginHelper(Activity activity, String appId, String accountKey, String account) {
        this.activity = activity;
        this.appId = appId;
        this.accountKey = accountKey;
        Log.d("GoogleLogin", "account:" + account);
        // The client is only built here, not connected; a caller must call connectIfNeeded to
        // start the login.
        buildApiClient(account);
    }

    public GoogleLoginHelper(Activity activity, String appId, String accountKey, String account, String bindAccount, boolean forceBind) {
        Log.d("GoogleLogin", "account:" + account);
        this.activity = activity;
        this.appId = appId;
        this.accountKey = accountKey;
        this.bindAccount = bindAccount;
        this.forceBind = forceBind;
        buildApiClient(account);
    }

    /**
     * Shows the welcome banner for the user, then returns the session id, tokens, user id, created
     * value and game token as extras with result code 0. Both callers pass the saved login info's
     * device id as googleId.
     */
    final void finishWithResult(ServerApi.AuthResult authResult, String googleId) {
        LoginWelcomeTask welcome = new LoginWelcomeTask(activity, appId, authResult.sessionId, authResult.created, accountKey);
        welcome.showWithUser(authResult.username, authResult.nickname);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("0", googleId);
        bundle.putString("6", authResult.sessionId);
        bundle.putString("1", authResult.token);
        bundle.putString("2", authResult.userId);
        bundle.putInt("5", authResult.created);
        bundle.putString("3", authResult.gameToken);
        intent.putExtras(bundle);
        activity.setResult(0, intent);
        activity.finish();
    }

    private void buildApiClient(String account) {
        Plus.PlusOptions plusoptions = (new Plus.PlusOptions.Builder()).addActivityTypes(new String[]{"http://schemas.google.com/AddActivity", "http://schemas.google.com/BuyActivity"}).build();
        // The account name pins which Google account the client connects as; this helper registers
        // itself for both connection callbacks.
        apiClient = (new GoogleApiClient.Builder(activity)).addConnectionCallbacks(this).addOnConnectionFailedListener(this).setAccountName(account).addApi(Plus.API, plusoptions).addScope(Plus.SCOPE_PLUS_LOGIN).build();
    }

    public void connectIfNeeded() {
        // Skips the call when a connection is already up or pending, so repeated calls do not
        // restart it.
        if (!apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.log("request code" + requestCode);
        // Any result, success or not, ends the pending resolution, so a later failure may start a
        // new one.
        resolving = false;
        // After a successful resolution the client reconnects and onConnected continues. If it is
        // already connected, the token task starts at once with the account name, display name and
        // id stored earlier.
        if (requestCode == 9000
                && resultCode == -1) {
            if (!apiClient.isConnected()) {
                apiClient.connect();
            } else {
                new GoogleTokenTask(accountName, displayName, userId).execute();
            }
        } else if (resultCode != -1) {
            resolveState = 1;
            Resources resources = activity.getResources();
            String errorMessage = resources
                    .getString(R.string.netease_mpay__login_google_unknown_issue);
            Intent data = new Intent();
            data.putExtra("11", errorMessage);
            activity.setResult(12, data);
            activity.finish();
        }


    }

    /**
     * Called after the permission screen returns OK. Setting resolveState to 1 first lets
     * onConnected proceed again; if the client is still connected the profile is reread and the
     * token task retried, otherwise the reconnect leads back through onConnected.
     */
    public void fetchAccountInfo() {
        resolveState=1;
        if (apiClient.isConnected()) {
            String account = Plus.AccountApi.getAccountName(apiClient);
            Person person = Plus.PeopleApi.getCurrentPerson(apiClient);
            if (person != null) {
                displayName = person.getDisplayName();
                userId = person.getId();
                new GoogleTokenTask(account, displayName, userId).execute();
            } else {
                Resources resources = activity.getResources();
                String errorMessage = resources
                        .getString(R.string.netease_mpay__login_google_unknown_issue);
                Intent data = new Intent();
                data.putExtra("11", errorMessage);
                activity.setResult(12, data);
                activity.finish();
            }
        } else {
            apiClient.connect();
        }

    }


    public void disconnectClient() {
        apiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Skips only while resolveState is 0, meaning a permission screen is open, so a connect
        // completing at that moment does not start a second token task.
        if(!apiClient.isConnected()||resolveState!=0) {
            accountName = Plus.AccountApi.getAccountName(apiClient);
            Person person = Plus.PeopleApi.getCurrentPerson(apiClient);
            // A null profile finishes the activity with the generic Google error under "11" and
            // code 12.
            if (person != null) {
                displayName = person.getDisplayName();
                userId = person.getId();
                Logger.log("google username:" + displayName);
                Logger.log("google uid:" + userId);
                Logger.log("google account:" + accountName);
                new GoogleTokenTask(accountName, displayName, userId).execute();
            } else {
                Resources resources = activity.getResources();
                String errorMessage = resources
                        .getString(R.string.netease_mpay__login_google_unknown_issue);
                Intent data = new Intent();
                data.putExtra("11", errorMessage);
                activity.setResult(12, data);
                activity.finish();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        int errorCode = result.getErrorCode();
        Logger.log("error code:" + errorCode);

        // Only one resolution runs at a time; if the resolution intent cannot be sent, the flag is
        // reset and the connect retried.
        if (result.hasResolution() && !resolving) {
            resolving = true;
            try {
                result.startResolutionForResult(activity, 9000);
            } catch (IntentSender.SendIntentException e) {
                resolving = false;
                apiClient.connect();
            }

        } else {
            String errorMessage = activity.getResources().getString(
                    R.string.netease_mpay__login_google_connect_err);
            // codes 4 and 13 leave the activity without a result
            if (errorCode != 4 && errorCode != 13) {
                // Codes 10, 8 and 11 give the unsupported message, and 5 updates the stored
                // record's status and gives the account-not-found message. Code 7 gives the
                // network read error, and 3, 9, 16 and 1 give the notification text. Any other
                // code keeps the generic connect error, and every branch here finishes with code
                // 12.
                if (errorCode == 10
                        || errorCode == 8
                        || errorCode == 11) {
                    errorMessage = activity
                            .getResources()
                            .getString(
                                    R.string.netease_mpay__login_google_unsupported);
                } else if (errorCode == 5) {
                    // Expects a record to exist under accountKey; its account and token select the
                    // entry whose status is updated.
                    AccountStore accountStore = new AccountStore(activity, appId);
                    AccountInfo accountInfo = accountStore.accounts().find(accountKey);
                    accountStore.accounts().updateStatus(accountInfo.account, accountInfo.token);
                    errorMessage = activity
                            .getResources()
                            .getString(
                                    R.string.netease_mpay__login_login_failed_urs_not_found);
                } else if (errorCode == 7) {
                    errorMessage = activity
                            .getResources()
                            .getString(
                                    R.string.netease_mpay__login_network_err_server_read);
                } else if (errorCode == 3 || errorCode == 9 || errorCode == 16 || errorCode == 1) {
                    errorMessage = activity
                            .getResources()
                            .getString(
                                    R.string.netease_mpay__login_google_notification_ticker);
                }
                Intent data = new Intent();
                data.putExtra("11", errorMessage);
                activity.setResult(12, data);
                activity.finish();
            }
        }
    }

    /**
     * Runs the network part of the sign-in off the UI thread. onPreExecute opens the account store
     * and server API and loads the first saved login info; doInBackground logs in or binds
     * depending on forceBind; onPostExecute turns the result into the activity result. A null
     * result means a permission screen was started, and the task then ends silently, leaving the
     * retry to fetchAccountInfo.
     */
    class GoogleTokenTask extends AsyncTask<Void, Void, TaskResult<ServerApi.AuthResult>> {

        /**
         * Gives GoogleTokenCallback access to the outer helper's activity and forceBind flag.
         */
        final GoogleLoginHelper helper = GoogleLoginHelper.this;
        AccountStore accountStore;
        private ServerApi serverApi;
        LoginInfo loginInfo;
        String token;
        private String accountName;
        private String userId;
        /**
         * Set when a forced bind fails in a way that should finish with result code 13 instead of
         * 12.
         */
        boolean bindFailed = false;
        AccountInfo bindRecord;

        public GoogleTokenTask(String accountName, String username, String userId) {
            this.accountName = accountName;
            this.userId = userId;
        }

        /**
         * Reloads the device login info, fetches an OAuth token for the Plus and profile scopes,
         * logs in on the server with device id, token and Google user id, and saves the binding
         * locally. Each failure becomes an error result. Session expiry also wipes stored login
         * info and accounts, token expiry clears the client's default account when connected, and
         * a verify request records the URL for onPostExecute.
         */
        private TaskResult<ServerApi.AuthResult> fetchTokenForLogin() {
            TaskResult<ServerApi.AuthResult> result;
            try {
                // Replaces the login info loaded in onPreExecute; its deviceId is what
                // finishWithResult later returns under "0".
                loginInfo
                        = new UserInfoLoader(activity, appId).loadUserInfo();
                token = GoogleAuthUtil.getToken(activity, accountName,
                        "oauth2:https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.profile");
                Logger.log("assess token obtained");
                ServerApi.AuthResult authResult = serverApi.loginWithGoogle(loginInfo.deviceId, token, userId
                );
                saveBinding(token, authResult);
                result = new TaskResult<ServerApi.AuthResult>().ok(authResult);
            } catch (UserRecoverableAuthException e1) {
                e1.printStackTrace();
                // Marks a permission screen as open so onConnected ignores reconnects; the null
                // result tells onPostExecute to report nothing.
                resolveState = 0;
                activity.startActivityForResult(e1.getIntent(), 9001);
                result = null;
            } catch (GoogleAuthException e) {
                result = new TaskResult<ServerApi.AuthResult>().error(e.getMessage());
            } catch (ServerApi.SessionExpiredException sessionExpiredException) {
                accountStore.loginInfo().clear();
                accountStore.accounts().clear();
                result = new TaskResult<ServerApi.AuthResult>().error(sessionExpiredException.getErrorMessage());
            } catch (ServerApi.TokenExpiredException tokenExpiredException) {
                String errorMessage = tokenExpiredException.getErrorMessage();
                if (apiClient.isConnected()) {
                    // Dropping the default account means the client no longer keeps this account
                    // as its remembered choice.
                    Plus.AccountApi.clearDefaultAccount(apiClient);
                }
                result = new TaskResult<ServerApi.AuthResult>().error(errorMessage);

            } catch (IOException e) {
                result = new TaskResult<ServerApi.AuthResult>().error(e.getMessage());
            } catch (ServerApi.VerifyRequiredException verifyRequiredException) {
                needsReauth = true;
                reauthMessage = verifyRequiredException.getVerifyUrl();
                result = new TaskResult<ServerApi.AuthResult>().error(verifyRequiredException.getErrorMessage());
            } catch (ServerApi.ApiException apiException) {
                result = new TaskResult<ServerApi.AuthResult>().error(apiException.getErrorMessage());
            }
            return result;
        }

        /**
         * Builds a username account from the server result plus this task's Google user id,
         * account name and OAuth token, and saves it under accountKey. GoogleTokenCallback also
         * calls it after web verification.
         */
        void saveBinding(String token, ServerApi.AuthResult authResult) {
            UsernameAccount ua = new UsernameAccount(authResult.sessionId, authResult.token, authResult.userId
                    , authResult.gameToken, userId, accountName, token, authResult.username, authResult.nickname
            , true, true);
            accountStore.accounts().save(ua,
                    accountKey,
                    true
            );
        }

        /**
         * Clears the app's login cache and deletes the bound record; used when the server rejects
         * that record's account or token.
         */
        private void removeBinding(AccountInfo accountInfo) {
            LoginController.clearLoginCache(activity, appId);
            accountStore.accounts().remove(accountInfo.account, accountInfo.token);
        }

        /**
         * Binds the Google identity to the stored record under accountKey. The record must be
         * login type 2, have a token, and have an account equal to bindAccount; otherwise the
         * result is the login-expired error with no network call. On success the binding is saved,
         * the record's status updated and the login info committed.
         */
        private TaskResult<ServerApi.AuthResult> refreshBinding() {
            bindRecord = accountStore.accounts().find(accountKey);
            TaskResult<ServerApi.AuthResult> result;

            if (bindRecord.loginType == 2 && bindRecord.token != null && bindRecord.account != null
                    && bindRecord.account.equals(bindAccount)
                    ) {
                try {
                    token = GoogleAuthUtil.getToken(activity, accountName,
                            "oauth2:https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.profile");
                    Logger.log("assess token obtained");

                    // The device id comes from the login info loaded in onPreExecute, since this
                    // path does not reload it, and the user id comes from the outer helper's
                    // field.
                    ServerApi.AuthResult authResult = serverApi.bindGoogle(loginInfo.deviceId, GoogleLoginHelper.this.userId, token, bindRecord.account, bindRecord.token
                    );
                    saveBinding(token, authResult);
                    accountStore.accounts().updateStatus(bindRecord.account, bindRecord.token);
                    accountStore.loginInfo().commit();
                    result = new TaskResult<ServerApi.AuthResult>().ok(authResult);
                } catch (UserRecoverableAuthException e1) {
                    Logger.log(e1.getMessage());
                    resolveState=0;
                    activity.startActivityForResult(e1.getIntent(), 9001);
                    result = null;
                } catch (GoogleAuthException e) {
                    Logger.log(e.getMessage());
                    result = new TaskResult<ServerApi.AuthResult>().error(e.getMessage());
                } catch (IOException e) {
                    Logger.log(e.getMessage());
                    result = new TaskResult<ServerApi.AuthResult>().error(e.getMessage());
                } catch (ServerApi.SessionExpiredException sessionExpiredException) {
                    accountStore.loginInfo().clear();
                    accountStore.accounts().clear();
                    // bindFailed makes onPostExecute finish with code 13 for this forced bind.
                    bindFailed = true;
                    result = new TaskResult<ServerApi.AuthResult>().error(sessionExpiredException.getErrorMessage());
                } catch (ServerApi.TokenExpiredException tokenExpiredException) {
                    bindFailed = true;
                    String errorMessage = tokenExpiredException.getErrorMessage();
                    result = new TaskResult<ServerApi.AuthResult>().error(errorMessage);
                } catch (ServerApi.InvalidAccountException invalidAccountException) {
                    bindFailed = true;
                    removeBinding(bindRecord);
                    result = new TaskResult<ServerApi.AuthResult>().error(invalidAccountException.getErrorMessage());
                } catch (ServerApi.InvalidTokenException invalidTokenException) {
                    bindFailed = true;
                    removeBinding(bindRecord);
                    result = new TaskResult<ServerApi.AuthResult>().error(invalidTokenException.getErrorMessage());
                } catch (ServerApi.VerifyRequiredException verifyRequiredException) {
                    needsReauth = true;
                    reauthMessage = verifyRequiredException.getVerifyUrl();
                    result = new TaskResult<ServerApi.AuthResult>().error(verifyRequiredException.getErrorMessage());
                } catch
                        (ServerApi.ApiException apiException) {
                    result = new TaskResult<ServerApi.AuthResult>().error(apiException.getErrorMessage());
                }
            } else {
                Resources resources = activity.getResources();
                result = new TaskResult<ServerApi.AuthResult>().error(resources.getString(R.string.netease_mpay__login_bind_login_failed_login_expired));
            }
            return result;
        }

        @Override
        protected TaskResult<ServerApi.AuthResult> doInBackground(Void... params) {
            // forceBind picks the binding path; otherwise the task does a plain login.
            return forceBind ? refreshBinding() : fetchTokenForLogin();
        }

        @Override
        protected void onPostExecute(TaskResult<ServerApi.AuthResult> taskResult) {
            super.onPostExecute(taskResult);
            // A null result means a permission screen was started, so resolveState stays 0 and
            // nothing is reported.
            if (taskResult != null) {
                resolveState = 1;
                if (!taskResult.success) {
                    // A verify request opens the web verification page instead of failing;
                    // GoogleTokenCallback then finishes the flow using this task's token and
                    // records.
                    if (needsReauth) {
                        new LoginWebLinks().startSeniorVerifyWeb(activity, appId,
                                accountKey, reauthMessage
                                , new GoogleTokenCallback(this));
                    } else {
                        // Code 13 is used only for a forced bind whose failure set bindFailed;
                        // every other failure uses 12.
                        if (bindFailed && forceBind) {
                            Intent data = new Intent();
                            data.putExtra("11", taskResult.message);
                            activity.setResult(13, data);
                        } else {
                            Intent data = new Intent();
                            data.putExtra("11", taskResult.message);
                            activity.setResult(12, data);
                        }
                        activity.finish();
                    }
                } else {
                    finishWithResult(taskResult.value, loginInfo.deviceId);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            accountStore = new AccountStore(activity, appId);
            serverApi = new ServerApi(activity, appId);
            // The first saved login info; fetchTokenForLogin replaces it, while refreshBinding and
            // the callbacks read the device id from whatever this field holds.
            loginInfo = accountStore.loginInfo().first();
        }
    }
}
