/*
 * Pairs a background task with the values passed back to its handler.
 */
package com.netease.epay.sdk.net;

class AsyncResult {

    final AsyncRequest task;
    final Object[] data;

    AsyncResult(AsyncRequest task, Object... data) {
        this.task = task;
        this.data = data;
    }
}
