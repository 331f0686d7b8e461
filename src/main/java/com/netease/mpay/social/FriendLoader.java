/*
 * Loads a user's friends and reports them through a GetFriendsCallback. getFriends asks the
 * RedirectParser for the cached friend set, and LoaderCallbackAdapter stores the result in
 * friendCache and calls loadFriends. loadFriends sorts stale entries into batches that
 * FetchFriendsTask fetches. pendingCount and errorCode are shared by all batches of one load: each
 * finished batch merges its results into friendCache, and the last one builds the list, reports
 * success or failure, renews the expiry times and saves the cache. The static loading flag spans
 * every instance, so only one load runs at a time.
 */
package com.netease.mpay.social;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.mpay.ServerApi;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class FriendLoader {
	private Context context;
	private String userId, sessionId;
	private RedirectParser friendFetcher;
	private GetFriendsCallback callback;
	private AccountConfig settings;
	private FriendCacheStore cacheStore;
	private int pendingCount = 0;
	private int errorCode = -1;
	FriendCacheStore.CachedFriends friendCache;
	/**
	 * Cleared only by notifySuccess and notifyFailed; a getFriends call made while it is set fails
	 * with code 4.
	 */
	private static boolean loading = false;
	/**
	 * Seconds since the epoch, taken once per loadFriends and used both to pick stale entries and
	 * to compute new expiry times.
	 */
	private long lastCheckTime;

	void notifyFailed(int errorCode) {
		loading = false;
		callback.onFailed(errorCode);
	}

	private void notifySuccess(ArrayList<Friend> friendList) {
		loading = false;
		// An empty or null list is reported as null rather than as an empty array.
		if (friendList != null && friendList.size() > 0) {
			callback.onSuccessed(friendList.toArray(new Friend[friendList.size()]));
		} else {
			callback.onSuccessed(null);
		}
	}

	public FriendLoader(Context context, String appKey, String userId, String sessionId, GetFriendsCallback callback) {
		this.context = context;
		this.userId = userId;
		this.sessionId = sessionId;
		this.friendFetcher = new RedirectParser(context, userId, sessionId, appKey);
		this.settings = new AccountStore(context, userId).getConfigStore().get();
		this.cacheStore = new FriendCacheStore(context, userId, sessionId);
		this.callback = callback;
	}

	private void fetchBatch(ArrayList<FriendEntry> pendingList, int type) {
		(new FetchFriendsTask(pendingList, type)).execute();
		pendingCount++;
	}

	private class FetchFriendsTask extends AsyncTask<Void, Void, ArrayList<ServerApi.FriendResult>> {
		private ArrayList<FriendEntry> pendingList;
		private int batchType;

		public FetchFriendsTask(ArrayList<FriendEntry> pendingList, int batchType) {
			this.pendingList = pendingList;
			this.batchType = batchType;
		}

		protected ArrayList<ServerApi.FriendResult> requestBatch(Void... parms) {
			AccountStore store = new AccountStore(context, userId);
			LoginInfo loginInfo = store.loginInfo().get();
			AccountInfo accountInfo = store.accounts().find(sessionId);
			try {
				return (new ServerApi(context, userId)).queryFriends(loginInfo.deviceId, accountInfo.accountId,
						accountInfo.token, pendingList, batchType);
			} catch (ServerApi.RefreshRequiredException e) {
				// errorCode is shared across batches, so the last failing batch decides the code:
				// 2 when a refresh is required, 3 for a network error, 100 for other API errors.
				errorCode = 2;
			} catch (ServerApi.ApiException e) {
				errorCode = e.isNetworkError() ? 3 : 100;
			}
			return null;
		}

		protected void handleResult(ArrayList<ServerApi.FriendResult> result) {
			if (result != null) {
				for (ServerApi.FriendResult friendResult : result) {
					// Results whose id is not in the cache are ignored.
					FriendEntry kInfo = friendCache.friends.get(friendResult.id);
					if (kInfo != null) {
						kInfo.fetched = true;
						kInfo.info = friendResult.info;
					}
				}
			}
			pendingCount--;
			if (pendingCount <= 0) {
				if (callback != null) {
					ArrayList<Friend> friendList = new ArrayList<Friend>();
					Set<String> keySet = friendCache.friends.keySet();
					for (String key : keySet) {
						FriendEntry ke = friendCache.friends.get(key);
						if (ke.isComplete()) {
							friendList.add(Friend.from(ke));
						}
					}
					// errorCode starts at -1, so success is reported when some friend is complete
					// or no batch failed; on failure, the return skips the expiry update and the
					// save.
					if (friendList.size() > 0 || errorCode <= 0) {
						notifySuccess(friendList);
					} else {
						notifyFailed(errorCode);
						return;
					}
				}
				// Example: lastCheckTime 1000, friendExpireTime 900 and friendExpireSeconds 3600
				// give a new friendExpireTime of 4600; when only the signature time has passed,
				// just that one is renewed.
				if (lastCheckTime > friendCache.friendExpireTime) {
					friendCache.friendExpireTime = lastCheckTime + settings.friendExpireSeconds;
					friendCache.signatureExpireTime = lastCheckTime + settings.signatureExpireSeconds;
				} else if (lastCheckTime > friendCache.signatureExpireTime) {
					friendCache.signatureExpireTime = lastCheckTime + settings.signatureExpireSeconds;
				}
				cacheStore.save(friendCache);
			}
		}

		@Override
		protected ArrayList<ServerApi.FriendResult> doInBackground(
				Void... parms) {
			return requestBatch(parms);
		}

		@Override
		protected void onPostExecute(ArrayList<ServerApi.FriendResult> result) {
			handleResult(result);
		}
	}

	final void loadFriends() {
		if (friendCache != null && friendCache.friends != null) {
			HashMap<String, FriendEntry> dataMap = friendCache.friends;
			Set<String> keySet = dataMap.keySet();
			ArrayList<FriendEntry> androiddature = new ArrayList<FriendEntry>();
			ArrayList<FriendEntry> fbSignature = new ArrayList<FriendEntry>();
			lastCheckTime = new Date().getTime() / 1000;
			pendingCount = 0;
			for (String key : keySet) {
				FriendEntry kinfo = dataMap.get(key);
				// An entry goes to a type 1 batch when the whole list has expired or it was never
				// fetched, and to a type 2 batch only when it was fetched but is incomplete after
				// the signature time passed.
				if (lastCheckTime > friendCache.friendExpireTime || !kinfo.fetched) {
					androiddature.add(kinfo);
				} else if ((lastCheckTime > friendCache.signatureExpireTime && kinfo.fetched && !kinfo.isComplete())) {
					fbSignature.add(kinfo);
				}
				// Each list is copied and cleared when it reaches friendBatchSize; for example,
				// size 50 with 120 stale entries gives batches of 50, 50 and a final 20, so
				// pendingCount reaches 3.
				if (androiddature.size() == settings.friendBatchSize) {
					fetchBatch(
							new ArrayList<FriendEntry>(androiddature),
							1);
					androiddature.clear();
				}
				if (fbSignature.size() == settings.friendBatchSize) {
					fetchBatch(
							new ArrayList<FriendEntry>(fbSignature),
							2);
					fbSignature.clear();
				}
			}
			if (androiddature.size() > 0) {
				fetchBatch(new ArrayList<FriendEntry>(androiddature),
						1);
			}
			if (fbSignature.size() > 0) {
				fetchBatch(new ArrayList<FriendEntry>(fbSignature),
						2);
			}
			// With nothing to fetch, complete entries are reported at once, and the cache and its
			// expiry times are left unchanged.
			if (pendingCount <= 0) {
				if (callback != null) {
					ArrayList<Friend> friendList = new ArrayList<Friend>();
					for (String key : keySet) {
						FriendEntry ke = friendCache.friends.get(key);
						if (ke.isComplete()) {
							friendList.add(Friend.from(ke));
						}
					}
					notifySuccess(friendList);
				}
			}
		} else {
			// Code 1 is reported when the redirect result held no cache or no friend map.
			notifyFailed(1);
		}
	}

	public void getFriends() {
		if (callback == null) {
			return;
		}
		if (loading) {
			callback.onFailed(4);
			return;
		}
		loading = true;
		LoaderCallbackAdapter rcba = new LoaderCallbackAdapter(this);
		friendFetcher.load(rcba);
	}
}
