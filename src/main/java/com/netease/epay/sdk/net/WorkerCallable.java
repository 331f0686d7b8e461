/*
 * Runs the task's doInBackground on a worker thread at foreground priority, passing params, which
 * must be set before call runs.
 */
package com.netease.epay.sdk.net;

import android.os.Process;

class WorkerCallable extends TaskCallable {

    final AsyncRequest task;

    WorkerCallable(AsyncRequest asyncTask) {
        this.task = asyncTask;
    }

    @Override
    public Object call() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        return task.doInBackground(params);
    }
}
