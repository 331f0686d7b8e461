/*
 * Callback base whose triple-action, pair-retry and cancel handlers are final no-ops, so
 * subclasses implement only the remaining TaskResultHandler methods.
 */
package com.netease.mpay.login.task;

public abstract class SimpleCallback extends TaskResultHandler {
    @Override
    public final void onTripleAction(String userId, String gameId, String mobile) {
    }

    @Override
    public final void onPairRetry(String userId, String account) {
    }

    @Override
    public final void onCancel(String userId) {
    }
}
