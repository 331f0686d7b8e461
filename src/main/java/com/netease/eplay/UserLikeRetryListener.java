/*
 * Retry button handler that requests likes again for the page's type and current pageIndex, which
 * a failure has already rolled back.
 */
package com.netease.eplay;

import android.view.View;

class UserLikeRetryListener implements View.OnClickListener {
	
	final UserLikePage owner;
	
	UserLikeRetryListener(UserLikePage view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		CheckUidIndexRequest request = new CheckUidIndexRequest(owner.pageType, owner.pageIndex);
		owner.sendRequest(request);
	}

}
