/*
 * When a post row is tapped, opens that post's simple page by its id and registers a
 * UserDiscussRemoveCallback, so the list can drop the post if it changes there. A null item is
 * ignored, and any exception is logged rather than rethrown.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.Content;

class UserDiscussItemClickListener implements AdapterView.OnItemClickListener {
	
	final UserDiscussPage owner;
	
	UserDiscussItemClickListener(UserDiscussPage view) {
		owner = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Content content = (Content)parent.getItemAtPosition(position);
		if (content != null) {
			try {
				PageCallback callback = new UserDiscussRemoveCallback(this, content);
				PageRouter.showSimplePageWithCallback(content.id, callback);
			} catch (Exception ex) {
				Logger.logException(ex);
			}
		}
	}

}
