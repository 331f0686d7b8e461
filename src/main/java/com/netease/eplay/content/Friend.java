package com.netease.eplay.content;

/**
 * A friend, a friend request or a recommended user.
 */
public class Friend {
    public int uid;
    public String name;
    public String photo;
    public String account;
}
