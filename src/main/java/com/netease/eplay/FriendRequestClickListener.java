/*
 * Click handler for the friend request header: opens PageRouter's default login page and logs any
 * exception it throws.
 */
package com.netease.eplay;

import android.view.View;

class FriendRequestClickListener implements View.OnClickListener {
	final FriendListPage host;
	
	FriendRequestClickListener(FriendListPage host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View view) {
		try {
			PageRouter.showLoginPageDefault();
		} catch (Exception error) {
			Logger.logException(error);
		}
	}
}
