package com.netease.eplay;

/**
 * The connection to the message server was lost.
 */
public class ActivityEvent {
}
