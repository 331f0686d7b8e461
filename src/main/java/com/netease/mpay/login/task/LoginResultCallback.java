/*
 * Resumes a ServerTask flow after a web verification step finishes. onSuccess parses the returned
 * text with the parser that matches the flow's result type and stores the parsed object on the
 * pending task held in data. It then shows the flow's progress dialog again, if there is one, and
 * starts a ResultSender to run that task. onCancel reaches the flow's result handler only when
 * that handler implements MpayApi.CancelCallback.
 */
package com.netease.mpay.login.task;

import android.support.v4.app.FragmentActivity;

import com.netease.mpay.LoginWebLinks;
import com.netease.mpay.MpayApi;
import com.netease.mpay.ServerApi;

class LoginResultCallback implements LoginWebLinks.VerifyCallback {

    final ServerTask flow;
    final TaskResult data;

    LoginResultCallback(ServerTask flow, TaskResult data) {
        this.flow = flow;
        this.data = data;
    }

    @Override
    public void onCancel() {
        if (flow.resultHandler instanceof MpayApi.CancelCallback) {
            ((MpayApi.CancelCallback) flow.resultHandler).onCancel();
        }
    }

    @Override
    public void onSuccess(String rtnMsg) {

        // data must be a TaskRequestResult; any other TaskResult subtype makes this cast throw
        // ClassCastException.
        TaskResult.TaskRequestResult nextOne = (TaskResult.TaskRequestResult) data;

        switch (flow.resultType) {
            case LoginResult:
                ServerApi.AuthResult authResult = LoginWebLinks.UserInfoParser.parseAccountUser(rtnMsg);
                // In every case a null parse leaves the task unchanged, and the task is still sent
                // afterwards.
                if (authResult != null) {
                    nextOne.task.setAccountApi(authResult);
                }
                break;
            case VerifyTokenResult:
                ServerApi.TokenInfo logOrRegResult = LoginWebLinks.UserInfoParser.parseVerifyStatus(rtnMsg);
                if (logOrRegResult != null) {
                    nextOne.task.setTokenApi(logOrRegResult);
                }
                break;
            case ExchangeMobileTokenResult:
                ServerApi.SessionInfo userInfoResult = LoginWebLinks.UserInfoParser.parseLoginUser(rtnMsg);
                if (userInfoResult != null) {
                    nextOne.task.setSessionApi(userInfoResult);
                }
                break;
            default:
                break;
        }

        if (flow.progressDialog != null) {
            flow.progressDialog.showAllowStateLoss(((FragmentActivity) flow.activity).getSupportFragmentManager(), "progress_dialog");
        }
        // ResultSender is an inner class of ServerTask, hence the flow.new form; it runs the
        // pending task with the flow's handler.
        flow.new ResultSender(flow.handler, nextOne.task).start();

    }
}
