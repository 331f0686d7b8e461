/*
 * When a like row is tapped, opens the settings page if PostPermission.isSelf matches the liking
 * uid, and otherwise opens that uid's list page. A null item is ignored, and exceptions are
 * logged.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.UserLike;

class UserLikeItemClickListener implements AdapterView.OnItemClickListener {
	
	final UserLikePage owner;
	
	UserLikeItemClickListener(UserLikePage view) {
		owner = view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		UserLike like = (UserLike)parent.getItemAtPosition(position);
		if (like != null) {
			try {
				if (PostPermission.isSelf(like.uid)) {
					PageRouter.showSettingsPageFlag(false);
				} else {
					PageRouter.showListPage(like.uid);
				}
			} catch (Exception ex) {
				Logger.logException(ex);
			}
		}
	}

}
