/*
 * Retry action for the friend list: sends CheckUidRequest again for the page's own uid, and does
 * nothing without user info.
 */
package com.netease.eplay;

import android.view.View;

class FriendInfoRefreshClickListener implements View.OnClickListener {
	final FriendListPage host;

	FriendInfoRefreshClickListener(FriendListPage host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		if (host.selfInfo != null) {
			host.sendRequest(new CheckUidRequest(host.selfInfo.uid));
		}
	}
}
