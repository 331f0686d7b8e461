/*
 * When the list asks for more, raises the owning page's pageIndex and requests that page.
 * UserDiscussPage rolls the index back if the reply is empty or the request fails.
 */
package com.netease.eplay;

import com.netease.eplay.view.LoadMoreCallback;

class UserDiscussLoadMoreListener implements LoadMoreCallback {
	
	final UserDiscussPage owner;
	
	UserDiscussLoadMoreListener(UserDiscussPage view) {
		owner = view;
	}
	
	@Override
	public void onLoadMore() {
		++owner.pageIndex;
		CheckUidIndexAltRequest request = new CheckUidIndexAltRequest(owner.pageType, owner.pageIndex);
		owner.sendRequest(request);
	}

}
