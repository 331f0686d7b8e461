/*
 * Shows a pageable, pull-to-refresh list of posts and holds the state that the adapter and
 * listeners share: posts, page and a total count. At start it requests the count and page 0.
 * Refresh resets page to 0 and load-more increments it, and each command-33 reply either replaces
 * the list (page 0) or extends it. A command-34 reply updates the count, and a list that grows
 * past it triggers a new count request; failures step page back so the same page is asked for
 * again.
 */
package com.netease.eplay;

import android.content.Context;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;

public class PostListView2 extends BaseContentView{
	
	/**
	 * Read by PostListAdapter5 by index, two list rows per entry.
	 */
	ArrayList posts;
	
	/**
	 * Zero-based page number, changed by RefreshListener2, LoadMoreListener2 and the failure paths
	 * below.
	 */
	int page;
			
	private int totalCount;
	
	private PostListAdapter5 adapter;
	
	private MyListView listView;
		
	
	public PostListView2(Context context,ResultCallback hostCallback,int postCount)
	{
		super(context);
		this.pageHost = hostCallback;
		
		posts = new ArrayList();
		page = 0;
		totalCount = postCount;
		
		initViews(context);
	}

	
	private void initViews(Context context)
	{
		listView = new MyListView(context);
		addView(listView);
		
		listView.setOnItemClickListener(new PostItemClickListener3(this));
		
		listView.setOnRefreshListner(new RefreshListener2(this));
		
		listView.setLoadingListener(new LoadMoreListener2(this));
		
		
		adapter = new PostListAdapter5(this);
		listView.setAdapter(adapter);
		
		// The first requests are sent right after the adapter is attached, so replies always find
		// the list ready.
		showLoadingDelayed();
		
		sendRequest(new EmptyRequestE());
		
		sendRequest(new PageRequest(page));		
	}


	@Override
	public void OnMessageReceived(int cmd,ServerResponse response)
	{
		super.OnMessageReceived(cmd, response);
		
		switch(cmd)
		{
			case 33:
			{
				PostListMessage message = (PostListMessage)response;
				ArrayList<PostContent> contentList = message.postList;
								
				// An empty load-more reply rolls page back: page 3 with no posts returns page to
				// 2, so the next load-more asks for 3 again.
				if(contentList == null || contentList.size() == 0 )
				{
					if(page == 0)
					{
						listView.onRefreshComplete();
					}
					else
					{
						listView.onFootLoadingComplete();
						
						page --;//load more failed
					}
				}
				else
				{
					if(page == 0)
					{
						listView.onRefreshComplete();
					}
					else
					{	
						listView.onFootLoadingComplete();						
					}
					
					// Page 0 is a first load or a refresh, so earlier rows are dropped before the
					// new ones are added.
					if(page == 0)
						posts.clear();
					
					for(PostContent content : contentList)
					{
						// Only posts with status 0 are kept; the others are skipped but still
						// count toward the page-size check below.
						if(content.status == 0)
						{
							posts.add(content);
						}
					}
					
										
					if(posts.size() > totalCount)
					{
						sendRequest(new EmptyRequestE());//get total count
					}
					
					adapter.notifyDataSetChanged();
				}	
				
				// The footer type is chosen from the raw reply size: fewer than 10 posts, or none,
				// gives type 2; otherwise type 4.
				if(contentList == null || contentList.size() < 10)
				{
					listView.setFooterViewType(2);
				}
				else
				{
					listView.setFooterViewType(4);
				}
				
								
				break;
			}
			
			case 34:
			{
				BtqThemeCountResponse countResponse = (BtqThemeCountResponse)response;		
				totalCount = countResponse.btqThemeCount;
			}
			
			default:
				break;				
		}	
	}
	
	@Override
	protected void onRequestFailed(int requestId, int errorCode)
	{
		// Mirrors the empty-reply path: ends the spinner and rolls back a load-more page.
		if(requestId == 33)
		{
			if(page == 0)
			{
				listView.onRefreshComplete();
			}
			else
			{
				listView.onFootLoadingComplete();
				
				page --;//load more failed
			}
			// With nothing shown yet, a full retry screen appears; otherwise only the footer
			// changes, to type 5.
			if(posts.isEmpty())
				showLoadFailedRetry(new RetryClickListener3(this));	
			else
				listView.setFooterViewType(5);
		}		
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		String title = this.getResString(StringResourceIds.etext_title_refined_post_list);
		
		pageHost.onError(24, title);//title
		
		super.onAttachedToWindow();
	}
	
}
