/*
 * When the page opened for a post is removed, copies that page's initial content back into the
 * list's Content object. If the post now has a status, it is removed from UserDiscussPage.contents
 * and the list is refreshed, matching the filter applied when pages load.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.Content;

class UserDiscussRemoveCallback implements PageCallback {
	
	final UserDiscussItemClickListener owner;
	final Content content;
	
	UserDiscussRemoveCallback(UserDiscussItemClickListener view, Content item) {
		owner = view;
		content = item;
	}

	@Override
	public void onPageRemoved(View pageContent) {
		if (pageContent instanceof ContentView) {
			ContentView contentView = (ContentView)pageContent;
			Content newContent = contentView.getInitContent();
			if (newContent != null) {
				content.copyFrom(newContent);
				if (content.hasStatus()) {
					owner.owner.contents.remove(content);
					owner.owner.adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
