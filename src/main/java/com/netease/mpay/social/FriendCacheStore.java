package com.netease.mpay.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.netease.mpay.model.CacheEntry;
import com.netease.mpay.model.CacheEntryList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The friend list kept for a game's account (the user type's current one): its entries as a
 * CacheEntryList kept under the account's id, and when the list (friendExpireTime) and the entries
 * not fetched in full (signatureExpireTime) must be fetched again, in seconds.
 */
public class FriendCacheStore {
    public static class CachedFriends {
        public HashMap<String, FriendEntry> friends = new HashMap<String, FriendEntry>();
        public long friendExpireTime;
        public long signatureExpireTime;
    }

    private final Context context;
    private final SharedPreferences prefs;
    private final String accountKey;

    public FriendCacheStore(Context context, String gameId, String accountKey) {
        this.context = context;
        this.prefs = context.getSharedPreferences("netease_mpay_friends_" + gameId, Context.MODE_PRIVATE);
        this.accountKey = accountKey;
    }

    /** The list kept for the account, or null. */
    public CachedFriends load(String accountId) {
        String kept = prefs.getString(accountKey + ".entries", null);
        if (kept == null) {
            return null;
        }
        CacheEntryList list = CacheEntryList.fromBytes(context, accountId, Base64.decode(kept, Base64.NO_WRAP));
        if (list == null || list.entries.isEmpty()) {
            return null;
        }
        CachedFriends cache = new CachedFriends();
        for (CacheEntry entry : list.entries) {
            cache.friends.put(entry.id, FriendEntry.of(entry));
        }
        cache.friendExpireTime = prefs.getLong(accountKey + ".friend_expire", 0);
        cache.signatureExpireTime = prefs.getLong(accountKey + ".signature_expire", 0);
        return cache;
    }

    public void save(CachedFriends cache) {
        CacheEntryList list = new CacheEntryList();
        list.entries = new ArrayList<CacheEntry>(cache.friends.values());
        prefs.edit().putString(accountKey + ".entries", Base64.encodeToString(list.toBytes(), Base64.NO_WRAP))
                .putLong(accountKey + ".friend_expire", cache.friendExpireTime)
                .putLong(accountKey + ".signature_expire", cache.signatureExpireTime).commit();
    }
}
