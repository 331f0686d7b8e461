/*
 * Routes RedirectParser results back into a FriendLoader: a failure goes to notifyFailed, and a
 * loaded cache is stored in friendCache before loadFriends runs on it.
 */
package com.netease.mpay.social;

class LoaderCallbackAdapter implements RedirectParser.RedirectResult {
	final FriendLoader owner;

	LoaderCallbackAdapter(FriendLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onFailed(int errorCode) {
		this.owner.notifyFailed(errorCode);
	}

	@Override
	public void onLoaded(FriendCacheStore.CachedFriends cacheFriend) {
		this.owner.friendCache = cacheFriend;
		this.owner.loadFriends();
	}
}
