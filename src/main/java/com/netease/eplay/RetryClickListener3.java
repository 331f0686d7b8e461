/*
 * Repeats the count request and the current-page request after a failed load left PostListView2
 * with no posts.
 */
package com.netease.eplay;

import android.view.View;

class RetryClickListener3 implements View.OnClickListener
{

	final PostListView2 owner;
	
	RetryClickListener3(PostListView2 listView)
	{
		owner = listView;
	}	
	
	@Override
	public void onClick(View v) 
	{
		owner.sendRequest(new EmptyRequestE());
		
		owner.sendRequest(new PageRequest(owner.page));
	}

}
