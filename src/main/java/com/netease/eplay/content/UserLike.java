package com.netease.eplay.content;

/**
 * A user who liked something; newest first, then by user.
 */
public class UserLike implements Comparable {
    public int uid;
    public String name;
    public long likeTime;
    public String photo;

    @Override
    public int compareTo(Object o) {
        UserLike other = (UserLike) o;
        if (likeTime != other.likeTime) {
            return likeTime > other.likeTime ? -1 : 1;
        }
        return uid < other.uid ? -1 : (uid > other.uid ? 1 : 0);
    }
}
