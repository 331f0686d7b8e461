package com.netease.eplay.content;

/**
 * A user who liked something; newest first.
 */
public class UserLike implements Comparable {
    public int uid;
    public String name;
    public long likeTime;
    public String photo;

    @Override
    public int compareTo(Object o) {
        long other = ((UserLike) o).likeTime;
        return likeTime > other ? -1 : (likeTime < other ? 1 : 0);
    }
}
