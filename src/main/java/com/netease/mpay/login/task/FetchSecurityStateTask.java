/*
 * Obtains the password, e-mail and phone verification state of one stored account, preferring the
 * copy cached in the account record. fetchInBackground returns the cached VerifyState when it is
 * already complete. Otherwise it makes two server calls, builds a new state from both answers,
 * saves it into the account and returns it. onFetchResult passes either the state or a bare error
 * to SecurityStateCallback, but only while the activity is alive. Subclasses override
 * onFetchResult and onPreExecute to add progress UI around this flow, which is why activity,
 * accountKey and userName are protected.
 */
package com.netease.mpay.login.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.security.VerifyState;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;

public class FetchSecurityStateTask extends AsyncTask<Integer, Integer, Result.TaskResult<VerifyState>> {
    public interface SecurityStateCallback {
        void onSuccess(VerifyState verifyState);

        void onError();
    }

    protected Activity activity;
    private LoginInfo loginInfo;
    private SecurityStateCallback callback;
    protected String accountKey;
    private AccountRecord2 account;
    private AccountStore session;
    protected String userName;

    public FetchSecurityStateTask(Activity activity, String userName, String accountKey, SecurityStateCallback callback) {
        this.activity = activity;
        this.userName = userName;
        this.accountKey = accountKey;
        this.callback = callback;
    }

    protected Result.TaskResult<VerifyState> fetchInBackground(Integer... samples) {
        Result.TaskResult<VerifyState> rtn;
        ServerApi api = new ServerApi(this.activity, this.userName);
        session = new AccountStore(this.activity, this.userName);
        // Reloaded on every run so the cache check below sees the latest saved state.
        account = AccountRecord2.fromRecord(session.accounts().getRecord(this.accountKey));

        // A locally cached complete state avoids the server round trips
        VerifyState oldState = account.getVerifyState();
        if (oldState.isSecurityComplete()) {
            return new Result.TaskResult<VerifyState>().ok(oldState);
        }
        try {
            loginInfo = session.loginInfo().get();
            // Both calls use the same device credentials and account token; if either one throws,
            // nothing is saved and only the error message is returned.
            ServerApi.SecurityInfo securityResult = api.getSecurityInfo(loginInfo.deviceId, loginInfo.deviceKey, account.getToken(), account.getUserId());
            ServerApi.PhoneInfo phoneInfo = api.getPhoneInfo(loginInfo.deviceId, loginInfo.deviceKey, account.getToken(), account.getUserId());
            // The ssn comes from the stored account; every other part of the state comes from the
            // two server answers.
            VerifyState newState = new VerifyState(account.getSsn(),
                    securityResult.passwordSet,
                    securityResult.emailVerified,
                    securityResult.email,
                    phoneInfo.phoneVerified,
                    phoneInfo.phone
                    );
            account.setVerifyState(newState);
            // Saving the new state lets a later run return it from the cache once it is complete.
            session.accounts().save(account, this.accountKey, false);

            rtn = new Result.TaskResult<VerifyState>().ok(newState);
        } catch (ServerApi.ApiException e) {
            rtn = new Result.TaskResult<VerifyState>().error(e.getErrorMessage());
        }

        return rtn;
    }

    protected void onFetchResult(Result.TaskResult<VerifyState> result) {
        super.onPostExecute(result);
        // When the activity is gone or finishing, neither onSuccess nor onError is called.
        if (activity != null && !activity.isFinishing()) {
            if (result.success) {
                callback.onSuccess(result.value);
            } else {
                callback.onError();
            }
        }
    }

    @Override
    protected Result.TaskResult<VerifyState> doInBackground(Integer... params) {
        return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(Result.TaskResult<VerifyState> result) {
        onFetchResult(result);
    }
}
