package com.netease.eplay;

/**
 * The count of unread notices changed.
 */
public class NoticeCountEvent {
}
