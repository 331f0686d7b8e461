package com.netease.mpay.social;

import com.netease.mpay.model.CacheEntry;

/** A friend of the account's friend list as kept: its id and, once fetched, the game's info on it (null: not a player). */
public class FriendEntry extends CacheEntry {
    /** An entry of the account's list (kept under the account's id), not fetched yet. */
    public FriendEntry(String id, String accountId) {
        this.id = id;
        this.versionKey = accountId;
    }

    static FriendEntry of(CacheEntry kept) {
        FriendEntry entry = new FriendEntry(kept.id, kept.versionKey);
        entry.fetched = kept.fetched;
        entry.info = kept.info;
        return entry;
    }

    /** The server knows the friend as a player of the game. */
    public boolean isComplete() {
        return fetched && info != null;
    }
}
