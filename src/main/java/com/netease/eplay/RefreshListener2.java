/*
 * Resets PostListView2 to page 0 and requests it, so the next command-33 reply replaces the whole
 * list.
 */
package com.netease.eplay;

import com.netease.eplay.view.ActionCallback;

class RefreshListener2 implements ActionCallback
{
	final PostListView2 owner;
	
	RefreshListener2(PostListView2 listView)
	{
		owner = listView;
	}

	@Override
	public void onAction() 
	{
		owner.page = 0;
		PageRequest request = new PageRequest(owner.page);
		owner.sendRequest(request);
		
	}
}
