package com.netease.eplay;

/**
 * The own user's info has been loaded after a login.
 */
public class UserInfoEvent {
}
