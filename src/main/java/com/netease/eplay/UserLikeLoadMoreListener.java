/*
 * Raises the page's pageIndex and requests that page of likes. UserLikePage undoes the increment
 * if the reply is empty or the request fails.
 */
package com.netease.eplay;

import com.netease.eplay.view.LoadMoreCallback;

class UserLikeLoadMoreListener implements LoadMoreCallback {
	
	final UserLikePage owner;
	
	UserLikeLoadMoreListener(UserLikePage view) {
		owner = view;
	}
	
	@Override
	public void onLoadMore() {
		++owner.pageIndex;
		CheckUidIndexRequest request = new CheckUidIndexRequest(owner.pageType, owner.pageIndex);
		owner.sendRequest(request);
	}

}
