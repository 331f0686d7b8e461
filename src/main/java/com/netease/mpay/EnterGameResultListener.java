/*
 * Receives the enter-game task's result and forwards it to EnterGameFlow.handleEnterResult; when
 * the server sent a confirm message, the user is asked first.
 */
package com.netease.mpay;

import android.text.TextUtils;

import com.netease.mpay.login3.EnterGameTask;

class EnterGameResultListener implements EnterGameTask.EnterGameCallback {

    final EnterGameFlow flow;

    EnterGameResultListener(EnterGameFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onSuccess(ServerApi.EnterGameResult2 result) {

        // A null result, or an op the manager doesn't support for this app, is only logged, and
        // the flow gets no callback.
        if (result == null || !EnterGameManager.getInstance().isOpSupported(flow.appId, result.op)) {
            Logger.error("do not support the op : " + (result != null ? result.op : result));
        } else {
            if (TextUtils.isEmpty(result.confirmMessage)) {
                flow.handleEnterResult(result);
            } else {
                // OK hands the result to ConfirmEnterGameListener, which resumes
                // handleEnterResult; cancel goes to CancelDismissListener, which does nothing
                // further.
                new com.netease.mpay.widget.DialogHelper(flow.activity)
                        .showConfirm(result.confirmMessage,
                                flow.activity.getString(com.netease.mpay.widget.R.string.netease_mpay__ok),
                                new ConfirmEnterGameListener(this, result),
                                flow.activity.getString(com.netease.mpay.widget.R.string.netease_mpay__cancel),
                                new CancelDismissListener(this),
                                false
                        );
            }
        }
    }
}
