package com.netease.mpay;

/** Tells that a guest account was bound (GuestBindSuccessTask, after the game heard of it). */
class GuestBindNotifier {
    static void notifyBound(String uid) {
        Logger.info("guest bound: " + uid);
    }
}
