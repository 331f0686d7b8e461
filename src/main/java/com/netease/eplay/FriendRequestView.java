/*
 * Content view for incoming friend requests: it inflates a ListView driven by FriendRequestAdapter
 * and exposes requests, adapter and listView to the adapter and row listeners, which read and
 * change them. On attach it sets its title through pageHost, registers for code 22 and copies
 * PostPermission.getFriendRequests into requests; on detach it unregisters. Responses 22 and 23
 * rebuild requests from PostPermission and refresh the adapter.
 */
package com.netease.eplay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.netease.eplay.util.ColorIds;
import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;

import java.util.ArrayList;

public class FriendRequestView extends BaseContentView
{
	ListView listView;
	ArrayList requests;
	FriendRequestAdapter adapter;
	
	public FriendRequestView(Context context, ResultCallback pageHost)
	{
		super(context);
		this.pageHost = pageHost;
		// Created before initView so the adapter built there already sees a list.
		requests = new ArrayList();
		initView(context);
	}
	
	private void initView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.eplay_l_friend_request_list, this);
		
		listView = (ListView) view.findViewById(ViewIds.listView);
		// A cache color hint of 0 is transparent, keeping the list from drawing a solid fill
		// behind rows while scrolling.
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(ResourceUtils.getColor(ColorIds.eplay_color_divider)));
		listView.setDividerHeight(ResourceUtils.getDimensionPixelSize(DimenIds.listview_divider_height));
		listView.setOnItemClickListener(new FriendRequestItemClickListener(this));
		adapter = new FriendRequestAdapter(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void OnMessageReceived(int requestCode, ServerResponse response) 
	{
		super.OnMessageReceived(requestCode, response);
		
		switch (requestCode)
		{
		case 22:
			requests.clear();
			requests.addAll(PostPermission.getFriendRequests());
			adapter.notifyDataSetChanged();
			break;
			
		case 23:
			// Code 23 carries the accepted uid; PostPermission is updated first, then the list is
			// reloaded and collapsed as in the block and ignore paths.
			ToUidResponse res = (ToUidResponse) response;
			PostPermission.acceptFriendRequest(res.toUid);
			requests.clear();
			requests.addAll(PostPermission.getFriendRequests());
			adapter.collapse();
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		String hint = getResString(StringResourceIds.etext_title_friend_request);
		pageHost.onError(33, hint);
		RequestManager.getInstance().register(22, this);
		
		requests.clear();
		ArrayList frs = PostPermission.getFriendRequests();
		// A null result leaves requests empty.
		if (frs != null)
		{
			requests.addAll(frs);
		}
		
		if (adapter != null)
			adapter.collapse();
		
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		RequestManager.getInstance().unregister(this);
		super.onDetachedFromWindow();
	}
}
