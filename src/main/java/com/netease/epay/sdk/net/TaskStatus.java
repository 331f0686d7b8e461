package com.netease.epay.sdk.net;

/**
 * Lifecycle of a task, moving from PENDING through RUNNING to FINISHED.
 */
public enum TaskStatus {
    /**
     * Indicates that the task has not been executed yet.
     */
    PENDING,
    /**
     * Indicates that the task is running.
     */
    RUNNING,
    /**
     * Indicates that the task has finished.
     */
    FINISHED,
}
