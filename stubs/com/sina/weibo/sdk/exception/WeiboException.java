/*
 * Stand-in for the Weibo SDK (Sina's; not served by Maven Central): a failed Weibo call.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
