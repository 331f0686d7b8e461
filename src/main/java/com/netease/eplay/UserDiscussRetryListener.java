/*
 * Retry button handler that resends the request for the page's type and current pageIndex, which
 * onRequestFailed has already rolled back.
 */
package com.netease.eplay;

import android.view.View;

class UserDiscussRetryListener implements View.OnClickListener {
	
	final UserDiscussPage owner;
	
	UserDiscussRetryListener(UserDiscussPage view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		CheckUidIndexAltRequest request = new CheckUidIndexAltRequest(owner.pageType, owner.pageIndex);
		owner.sendRequest(request);
	}

}
