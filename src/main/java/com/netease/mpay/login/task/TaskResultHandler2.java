/*
 * Handler that reads a serialized TaskResult from a message's data bundle under the key TASKDATA
 * and passes it to the ServerTask's dispatchResult on the thread whose looper this handler uses. A
 * message without that entry yields null, which is passed on unchanged.
 */
package com.netease.mpay.login.task;

import android.os.Handler;
import android.os.Message;

class TaskResultHandler2 extends Handler {
    final ServerTask callback;

    TaskResultHandler2(ServerTask callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TaskResult result = (TaskResult) msg.getData().getSerializable("TASKDATA");
        callback.dispatchResult(result);
    }
}
