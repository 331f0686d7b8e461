/*
 * Base for result handlers that ignore account-list, pair-retry and triple-action results. Those
 * three callbacks are final no-ops, so subclasses implement only the remaining abstract methods.
 */
package com.netease.mpay.login.task;

import com.netease.mpay.ServerApi;

import java.util.ArrayList;

public abstract class ResultHandlerBase extends TaskResultHandler {

    @Override
    public final void onAccountListResult(String uid, String token,
                                          boolean needCertify, ServerApi.AccountCheckResult checkResult,
                                          ArrayList<ServerApi.ServerAccount> accountList) {
    }

    @Override
    public final void onPairRetry(String type, String args) {
    }

    @Override
    public final void onTripleAction(String type, String args, String info) {
    }
}
