package com.netease.eplay;

/**
 * The friend list or the friend requests changed.
 */
public class FriendListEvent {
}
