/*
 * Click handler that sends a CheckUidOnlyRequest built from the owning UserInfoView's userId
 * through that view's sendRequest.
 */
package com.netease.eplay;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	
	final UserInfoView owner;
	
	ActionClickListener(UserInfoView view) {
		owner = view;
	}
	
	@Override
	public void onClick(View v) {
		CheckUidOnlyRequest request = new CheckUidOnlyRequest(owner.userId);
		owner.sendRequest(request);
	}

}
