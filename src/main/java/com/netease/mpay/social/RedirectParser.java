/*
 * Loads a friend list on an AsyncTask. The background step finds the kept account through
 * AccountStore and returns the FriendCacheStore list while its friendExpireTime has not passed.
 * Otherwise it asks ServerApi for the friend ids and merges them with the kept entries.
 * onPostExecute then reports a list or a failure code on the main thread. Nothing is saved here,
 * so storing the list and setting new expiry times is up to the caller.
 */
package com.netease.mpay.social;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.mpay.ServerApi;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.storage.AccountStore;

import java.util.ArrayList;

/**
 * Loads the friend list of a game's account (found by accountKey, e.g. the user type): the kept
 * one while it holds (FriendCacheStore), else the ids the server lists for the account from the
 * social app of appKey, with what was kept on each of them.
 */
public class RedirectParser {
    public interface RedirectResult {
        void onFailed(int errorCode);

        void onLoaded(FriendCacheStore.CachedFriends cacheFriend);
    }

    private final Context context;
    private final String gameId, accountKey, appKey;

    public RedirectParser(Context context, String gameId, String accountKey, String appKey) {
        this.context = context;
        this.gameId = gameId;
        this.accountKey = accountKey;
        this.appKey = appKey;
    }

    /** The result comes on the main thread; failure codes as GetFriendsCallback's. */
    public void load(final RedirectResult result) {
        new AsyncTask<Void, Void, FriendCacheStore.CachedFriends>() {
            // Stays 1 when no account is found; only the two catch blocks change it.
            int errorCode = 1;

            @Override
            protected FriendCacheStore.CachedFriends doInBackground(Void... params) {
                AccountStore store = new AccountStore(context, gameId);
                AccountInfo account = store.accounts().findAccount(accountKey);
                if (account == null) {
                    return null;
                }
                FriendCacheStore.CachedFriends kept = new FriendCacheStore(context, gameId, accountKey).load(account.accountId);
                // The expiry is in seconds, so the current time is divided down from milliseconds
                // before the comparison.
                if (kept != null && System.currentTimeMillis() / 1000 <= kept.friendExpireTime) {
                    return kept;
                }
                try {
                    // loginInfo().get() creates and stores a device id on first use, so deviceId
                    // is present here.
                    ArrayList<String> ids = new ServerApi(context, gameId).getFriendIds(store.loginInfo().get().deviceId,
                            account.accountId, account.token, appKey);
                    FriendCacheStore.CachedFriends fresh = new FriendCacheStore.CachedFriends();
                    for (String id : ids) {
                        // A kept entry is reused so its fetched info survives; kept entries whose
                        // ids the server no longer lists are dropped.
                        FriendEntry entry = kept == null ? null : kept.friends.get(id);
                        fresh.friends.put(id, entry != null ? entry : new FriendEntry(id, account.accountId));
                    }
                    // The old expiry times carry over unchanged, or stay 0 when nothing was kept,
                    // so this result still looks expired.
                    if (kept != null) {
                        fresh.friendExpireTime = kept.friendExpireTime;
                        fresh.signatureExpireTime = kept.signatureExpireTime;
                    }
                    return fresh;
                } catch (ServerApi.RefreshRequiredException e) {
                    errorCode = 2;
                } catch (ServerApi.ApiException e) {
                    // Network failures map to 3 and any other API refusal maps to 100.
                    errorCode = e.isNetworkError() ? 3 : 100;
                }
                return null;
            }

            @Override
            protected void onPostExecute(FriendCacheStore.CachedFriends cache) {
                // A null result always means failure, reported with the code set during the
                // background step.
                if (cache == null) {
                    result.onFailed(errorCode);
                } else {
                    result.onLoaded(cache);
                }
            }
        }.execute();
    }
}
