/*
 * Delivers background-task results on the thread whose Looper the handler was created on. Code 1
 * finishes the task with its single result, 2 passes all values as progress, and 3 reports
 * cancellation; other codes are ignored.
 */
package com.netease.epay.sdk.net;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        AsyncResult result = (AsyncResult) msg.obj;
        switch (msg.what) {
            case 1:
                // There is only one result
                result.task.finish(result.data[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.data);
                break;
            case 3:
                result.task.onCancelled();
                break;
        }
    }
}
