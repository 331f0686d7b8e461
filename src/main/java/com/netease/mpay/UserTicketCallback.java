package com.netease.mpay;

/** The answer to a ticket request for the logged-in player (ForumTicketTask). */
interface UserTicketCallback {
    void onFailure(int errorCode, String errorMessage);

    void onSuccess(String ticket);
}
