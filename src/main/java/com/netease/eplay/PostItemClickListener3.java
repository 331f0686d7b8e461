/*
 * Opens a tapped post in its own page through PageRouter and registers a ContentCallback, so the
 * post object is refreshed from that page when it is removed.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.PostContent;

class PostItemClickListener3 implements AdapterView.OnItemClickListener
{

	final PostListView2 owner;
	
	PostItemClickListener3(PostListView2 listView)
	{
		owner = listView;
	}	
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		PostContent content = (PostContent)parent.getItemAtPosition(position);
		
		if(content != null)
		{
			try
			{				
				ContentCallback callback = new ContentCallback(this, content);				
				PageRouter.showSimplePageWithCallback(content.id, callback);
			}
			catch (Exception e)
			{
				// Routing failures are only logged, and the tap is otherwise ignored.
				Logger.log(e);
			}
		}		
	}

}
