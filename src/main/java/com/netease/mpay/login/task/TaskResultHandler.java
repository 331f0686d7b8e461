/*
 * Callbacks for ServerTask results. dispatchResult calls at most one of these per result, on the
 * main thread, chosen by the TaskResult subtype. Each parameter list follows the fields of its
 * result type; for example, onLoginResult receives a LoginResult's value, key and extra in that
 * order.
 */
package com.netease.mpay.login.task;

import com.netease.mpay.ServerApi;

import java.util.ArrayList;

public abstract class TaskResultHandler {

    public abstract void showMessage(String msg);

    public abstract void onNotify(String domain);

    public abstract void onCancel(String domain);

    public abstract void onRetry(String msg);

    /**
     * onBindResult is fed by PairResult (value, then key), and onPairAction is fed by BindResult
     * (name, then value).
     */
    public abstract void onBindResult(String type, String args);

    public abstract void onPairAction(String type, String args);

    public abstract void onTripleAction(String type, String args, String info);

    public abstract void showError(String msg);

    public abstract void onServerInfo(String subtitle, String title, String url, String imageUrl, int count, String label, String description, String tag);

    public abstract void onPairRetry(String type, String args);

    public abstract void onLoginResult(String uid, String token, String info);

    public abstract void onAccountResult(String uid, String token,
                                         boolean needCertify, ServerApi.AccountCheckResult checkResult);

    public abstract void onAccountListResult(String uid, String token,
                                             boolean needCertify, ServerApi.AccountCheckResult checkResult,
                                             ArrayList<ServerApi.ServerAccount> accountList);
}
