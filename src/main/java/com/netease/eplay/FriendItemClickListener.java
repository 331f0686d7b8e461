/*
 * Opens the tapped friend's page through PageRouter; getItemAtPosition counts header rows, a null
 * item does nothing, and routing errors are only logged.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.Friend;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
	final FriendListPage host;

	FriendItemClickListener(FriendListPage host) {
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView av, View view, int index, long id) {
		Friend item = (Friend) host.friendListView.getItemAtPosition(index);
		if (item != null) {
			try {
				PageRouter.showListPage(item.uid);
			} catch (Exception error) {
				Logger.logException(error);
			}
		}
	}
}
