/*
 * Holds a background task's outcome in a mutable TaskResult. Its setters record success or failure
 * and return the same object, so a task can build and return its result in one expression.
 */
package com.netease.mpay;

/** The outcome of a background task. */
public class Result {

    public enum ErrorType {
        LOGIN_EXPIRED, OTHER
    }

    /** Success with a value, or failure with a message. Each setter returns this. */
    public static class TaskResult<T> {
        public boolean success;
        public T value;
        public String message;
        public ErrorType errorType;
        public int code;

        public TaskResult<T> ok(T value) {
            this.success = true;
            this.value = value;
            return this;
        }

        public TaskResult<T> succeed(T value) {
            return ok(value);
        }

        public TaskResult<T> error(String message) {
            this.success = false;
            this.message = message;
            return this;
        }

        /**
         * Sets the type first, then relies on error(String) to clear success and store the
         * message.
         */
        public TaskResult<T> error(ErrorType type, String message) {
            this.errorType = type;
            return error(message);
        }

        public TaskResult<T> fail(String message) {
            return error(message);
        }

        /**
         * Stores the code and marks failure with a null message; fields set by earlier calls, such
         * as value or errorType, stay as they were.
         */
        public TaskResult<T> fail(int code) {
            this.code = code;
            return error(null);
        }
    }
}
