/*
 * Moves PostListView2 to the next page and requests it; PostListView2 rolls page back if that load
 * fails or comes back empty.
 */
package com.netease.eplay;

import com.netease.eplay.view.LoadMoreCallback;

class LoadMoreListener2 implements LoadMoreCallback
{
	final PostListView2 owner;
	
	LoadMoreListener2(PostListView2 listView)
	{
		owner = listView;
	}

	@Override
	public void onLoadMore() 
	{
		owner.page ++;
		PageRequest request = new PageRequest(owner.page);
		owner.sendRequest(request);
	}
}
