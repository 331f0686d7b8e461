/*
 * Event that carries a success flag and a message, both given to the constructor.
 */
package com.netease.epay.sdk.event;

public class ResultEvent {
    public boolean success = false;
    public String message;

    public ResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
