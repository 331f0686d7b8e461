/*
 * Content view for finding friends: a search box, a find-from-game button that opens the default
 * map page, and a neighbor button. While searchHidden is true, as it is from construction, the
 * search box and neighbor button are hidden and get no listeners, so onClick only acts on the game
 * button. On attach it sets its title through pageHost and registers for code 21; responses 21 and
 * 31 with ret 0 record a sent request, clear the search and open that user's page.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.MySearchView;

public class FriendSearchView extends BaseContentView
implements View.OnClickListener
{
	MySearchView searchView;
	private FrameLayout gameButton;
	private FrameLayout neighborButton;
	/**
	 * initView reads this once, during construction, so it decides which controls are shown only
	 * at build time.
	 */
	private boolean searchHidden = true;
	
	public FriendSearchView(Context context, ResultCallback pageHost)
	{
		super(context);
		this.pageHost = pageHost;
		
		initView(context);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void initView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.eplay_l_friend_search, this);
		
		searchView = (MySearchView) view.findViewById(ViewIds.mySearchView1);
		gameButton = (FrameLayout) view.findViewById(ViewIds.findFromGame);
		neighborButton = (FrameLayout) view.findViewById(ViewIds.findFromNeighbor);
		
		gameButton.setOnClickListener(this);
		if (searchHidden)
			neighborButton.setVisibility(View.GONE);
		else
			neighborButton.setOnClickListener(new DevelopingClickListener(this));
		if (searchHidden)
			searchView.setVisibility(View.GONE);
		else
			searchView.setSearchButtonOnClickListener(new SearchClickListener(this));
	}
	
	@Override
	public void OnMessageReceived(int requestCode, ServerResponse response) 
	{
		super.OnMessageReceived(requestCode, response);
		
		switch (requestCode)
		{
		case 31:
			FriendDetailResponse fdr = (FriendDetailResponse) response;
			// Only ret 0 is handled; any other result leaves the search box and page unchanged
			// with no message.
			if (fdr.ret == 0)
			{
				showToastRes(StringResourceIds.etoast_friends_already_sent);
				PostPermission.addSentRequest(fdr.friend.uid);
				searchView.clearSearchString();
				PageRouter.showListPage(fdr.friend.uid);
			}
			break;
			
		case 21:
			// Same flow as code 31, but the uid comes from toUid.
			ToUidStatusResponse tusr = (ToUidStatusResponse) response;
			if (tusr.ret == 0)
			{
				showToastRes(StringResourceIds.etoast_friends_already_sent);
				PostPermission.addSentRequest(tusr.toUid);
				searchView.clearSearchString();
				PageRouter.showListPage(tusr.toUid);
			}
			break;
		}
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		String hint = getResString(StringResourceIds.etext_title_friend_search);
		pageHost.onError(31, hint);
		RequestManager.getInstance().register(21, this);
		super.onAttachedToWindow();
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == ViewIds.findFromGame)
		{
			// Routing exceptions are logged so they do not escape the click callback.
			try {
				PageRouter.showMapPageDefault();
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		RequestManager.getInstance().unregister(this);
		super.onDetachedFromWindow();
	}
	
}
