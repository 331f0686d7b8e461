/*
 * Search-button handler for FriendRecommendPage: an empty search string does nothing; otherwise it
 * hides the soft keyboard and sends a NameRequest with the text, unless PostPermission.isSelf
 * matches it, in which case it shows a forbid-add-self toast.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.MySearchView;

class SearchButtonClickListener implements MySearchView.OnSearchButtonClickListener
{
	final FriendRecommendPage owner;
	
	SearchButtonClickListener(FriendRecommendPage owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		String text = owner.searchView.getSearchString();
		if (text.length() > 0)
		{
			owner.hideSoftInput();
			if (!PostPermission.isSelf(text))
			{
				NameRequest req = new NameRequest(text);
				owner.sendRequest(req);
			}
			else
				owner.showToastRes(StringResourceIds.etoast_friends_forbid_add_self);
		}
	}
	
}
