package com.netease.mpay.social;

/**
 * What the game hears of a friend list: the friends who play the game (null for none), or a failure code:
 * 1 no list, 2 the login must be refreshed, 3 a network error, 4 a list is already loading, 100 another refusal.
 */
public interface GetFriendsCallback {
    void onFailed(int errorCode);

    void onSuccessed(Friend[] friends);
}
