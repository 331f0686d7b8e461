package com.netease.mpay;

/** The game's callback for refreshing the logged-in user. */
public interface RefreshAuthenticatedUserCallback {
    void onSuccess(User user);

    void onFail(String message);
}
