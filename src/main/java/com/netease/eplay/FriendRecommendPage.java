/*
 * Lists recommended friends in a MyListView through FriendRecommendAdapter, with a send button and
 * a search view. Construction shows the delayed loading overlay and sends an EmptyRequest. A
 * response with id 29 appends its friends to results and redraws, and a failure of id 29 shows a
 * retry overlay. Responses with ids 31 and 21 handle the send result and uid status; id 21 is
 * registered with RequestManager on attach and unregistered on detach.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.MyListView;
import com.netease.eplay.view.MySearchView;

import java.util.ArrayList;
import java.util.HashSet;

public class FriendRecommendPage extends BaseContentView {
	private MyListView listView;
	MySearchView searchView;
	FriendRecommendAdapter adapter;

	ArrayList results;
	HashSet selected;
	HashSet sent;
	private boolean firstLoad;

	public FriendRecommendPage(Context context, ResultCallback hostResult) {
		super(context);
		pageHost = hostResult;
		results = new ArrayList();
		selected = new HashSet();
		sent = new HashSet();
		firstLoad = true;
		this.setupViews(context);
	}

	private void setupViews(Context context) {
		View view = LayoutInflater.from(context).inflate(
				LayoutIds.eplay_l_friend_recommend, this);
		// 搜索框
		searchView = (MySearchView) view.findViewById(com.netease.eplay.util.ViewIds.mySearchView1);
		// 推荐好友列表
		listView = (MyListView) view.findViewById(com.netease.eplay.util.ViewIds.listView);
		listView.setFooterViewType(6);
		// 发送按钮
		Button sendButton = (Button) view
				.findViewById(com.netease.eplay.util.ViewIds.buttonSendAddFriend);
		// 设置列表适配器
		adapter = new FriendRecommendAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FriendItemClickListener2(this));
		// 设置发送按钮监听器
		sendButton.setOnClickListener(new SendFriendsClickListener(this));
		// 设置搜索按钮监听器
		if (searchView != null) {
			// The constructor has already set firstLoad to true, so here the search view is
			// hidden.
			if (firstLoad) {
				searchView.setVisibility(View.GONE);
			} else {
				searchView.setSearchButtonOnClickListener(new SearchButtonClickListener(this));
			}
		}
		// 发送请求
		this.showLoadingDelayed();
		this.sendRequest(new EmptyRequest());
	}

	@Override
	public void OnMessageReceived(int requestId, ServerResponse response) {
		super.OnMessageReceived(requestId, response);
		switch (requestId) {
		case 29: {
			RecommendFriendResponse body = (RecommendFriendResponse) response;
			ArrayList l = body.recommendFriends;
			if (l != null) {
				// Appends rather than replaces, so results grows with each id 29 response.
				results.addAll(l);
				adapter.notifyDataSetChanged();
			}
			break;
		}
		case 31: {
			FriendDetailResponse body = (FriendDetailResponse) response;
			// Only ret 0 gives feedback: a toast, plus clearing the search text.
			if (body.ret == 0) {
				showToastRes(StringResourceIds.etoast_friends_already_sent);
				if (searchView != null) {
					searchView.clearSearchString();
				}
			}
			break;
		}
		case 21: {
			ToUidStatusResponse body = (ToUidStatusResponse) response;
			if (body.ret == 0) {
				// PostPermission's uid status changes only when ret is 0.
				PostPermission.updateUidStatus(body.toUid);
			}
			break;
		}
		}
	}

	@Override
	protected void onRequestFailed(int requestId, int errorCode) {
		if (requestId == 29) {
			this.showLoadFailedRetry(new AddFriendClickListener(this));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		String title = this
				.getResString(StringResourceIds.etext_title_friend_recommend);
		// Passes the page title to the host along with code 32.
		pageHost.onError(32, title);
		listView.setSelection();
		// While attached, responses with id 21 reach OnMessageReceived.
		RequestManager.getInstance().register(
				21, this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		RequestManager.getInstance().unregister(this);
		super.onDetachedFromWindow();
	}
}
