/*
 * Runs doInBackground on a shared cached thread pool and posts the result through InternalHandler
 * so that finish calls onPostExecute. Each instance runs only once: execute moves status from
 * PENDING to RUNNING and any later call throws, and finish sets FINISHED after the callback.
 */
package com.netease.epay.sdk.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs doInBackground on a worker thread and hands its result to onPostExecute on the thread
 * that created the task (the UI thread), through InternalHandler.
 */
public abstract class AsyncRequest<Params, Progress, Result> {
    /**
     * One pool for every task; a cached pool adds threads as needed, so tasks don't wait behind
     * each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new AsyncTaskThreadFactory());

    private final InternalHandler handler = new InternalHandler();
    private final WorkerCallable worker = new WorkerCallable(this);
    private volatile TaskStatus status = TaskStatus.PENDING;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    public final AsyncRequest<Params, Progress, Result> execute(Params... params) {
        if (status != TaskStatus.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = TaskStatus.RUNNING;
        // The params are stored on the worker before submission, so they are in place when the
        // worker thread calls it.
        worker.params = params;
        EXECUTOR.execute(new FutureTask<Object>(worker) {
            @Override
            protected void done() {
                Object result = null;
                try {
                    // When doInBackground threw or the task was cancelled, get throws; the
                    // exception is printed and null is posted, so onPostExecute still runs, with
                    // null.
                    result = get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(1, new AsyncResult(AsyncRequest.this, result)).sendToTarget();
            }
        });
        return this;
    }

    /** Called on the creating thread with doInBackground's result. */
    void finish(Object result) {
        // The result is cast back unchecked; status turns FINISHED only after onPostExecute
        // returns.
        onPostExecute((Result) result);
        status = TaskStatus.FINISHED;
    }
}
