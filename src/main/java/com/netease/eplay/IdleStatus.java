package com.netease.eplay;

/**
 * Which side of a session has been quiet for its idle time.
 */
public enum IdleStatus {
    BOTH_IDLE
}
