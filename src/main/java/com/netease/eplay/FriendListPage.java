/*
 * Shows the user's friends and a header summing up pending friend requests. Both lists are copied
 * from PostPermission at construction, and again on each reattach and FriendListEvent. A response
 * with id 30 replaces the stored friends and redraws through FriendListAdapter, which reads the
 * friends field directly. The server load starts only once the user's own info exists, either at
 * construction or when a later UserInfoEvent supplies it. EventBus registration on attach is
 * paired with unregistering on detach.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.eplay.content.Friend;
import com.netease.eplay.content.UserInfo;
import com.netease.eplay.util.DeviceInfo;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FriendListPage extends BaseContentView {
	/**
	 * Static, so it is shared by all instances; each constructor sets it from orientation (6 in
	 * landscape, 4 in portrait) as the number of request photo slots.
	 */
	private static int columnCount = 0;

	ListView friendListView;
	private FriendListAdapter adapter;
	// 从条目管理获取
	ArrayList friends;
	private ArrayList requests;
	private View headerView;

	UserInfo selfInfo;
	private boolean firstLoad;
	private boolean loaded;

	public FriendListPage(Context context, ResultCallback hostResult) {
		super(context);
		// 初始化必要成员
		pageHost = hostResult;
		friends = new ArrayList();
		requests = new ArrayList();
		firstLoad = true;
		loaded = false;
		selfInfo = PostPermission.getUserInfo();
		if (DeviceInfo.isLandscape(context)) {
			columnCount = 6;
		} else {
			columnCount = 4;
		}
		this.setupViews(context);
	}

	/* 创建并初始化视图和控件 */
	private void setupViews(Context context) {
		View view = LayoutInflater.from(context).inflate(
				LayoutIds.eplay_l_friend_list, this);
		// 好友列表
		friendListView = (ListView) view.findViewById(com.netease.eplay.util.ViewIds.listView);
		friendListView.setCacheColorHint(0);
		friendListView.setOnItemClickListener(new FriendItemClickListener(this));
		// 从条目管理获取好友
		ArrayList items = PostPermission.getFriends();
		if (items != null) {
			friends.addAll(items);
		}
		// 从条目管理获取好友请求列表
		items = PostPermission.getFriendRequests();
		if (items != null) {
			requests.addAll(items);
		}
		// 设置列表适配器
		this.updateRequestHeader();
		adapter = new FriendListAdapter(this);
		friendListView.setAdapter(adapter);
		// 读取用户信息
		if (selfInfo != null) {
			this.showLoadingDelayed();
			this.sendRequest(new CheckUidRequest(selfInfo.uid));
		} else {
			this.showLoadFailedText(this
					.getResString(StringResourceIds.etext_friends_no_user_info));
		}
	}

	/* 更新好友请求头部视图 */
	@SuppressLint("InflateParams")
	private void updateRequestHeader() {
		// With no requests the header is dropped, and the empty overlay appears only if there are
		// also no friends.
		if (this.requests.isEmpty()) {
			if (headerView != null) {
				friendListView.removeHeaderView(headerView);
				headerView = null;
			}
			if (friends.isEmpty()) {
				this.showEmpty();
			}
		} else {
			if (headerView == null) {
				headerView = LayoutInflater.from(this.getContext()).inflate(
						LayoutIds.eplay_l_friend_list_total_request, null,
						false);
				headerView.setOnClickListener(new FriendRequestClickListener(this));
				if (adapter != null) {
					// The adapter is taken off and put back around addHeaderView, since older
					// ListView versions refuse a header added after setAdapter.
					friendListView.setAdapter(null);
				}
				friendListView.setHeaderDividersEnabled(false);
				friendListView.addHeaderView(headerView);
				if (adapter != null) {
					friendListView.setAdapter(adapter);
				}
			}
			RoundedImageView[] photoViews = new RoundedImageView[columnCount];
			for (int i = 0; i < columnCount; i++) {
				try {
					String name = "roundedImageView" + (i + 1);
					// Looks up roundedImageView1 to roundedImageViewN by reflection, with N = 4 in
					// portrait; a missing field is printed and leaves that slot null.
					Class c = Class.forName("com.netease.eplay.util.ViewIds");
					Field f = c.getField(name);
					int id = f.getInt(c);
					photoViews[i] = (RoundedImageView) headerView
							.findViewById(id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			TextView textView = (TextView) headerView
					.findViewById(com.netease.eplay.util.ViewIds.textView2);
			Friend request;
			int num = requests.size();
			// Shows at most columnCount photos: 2 requests in landscape fill 2 slots, and the
			// other 4 become invisible but keep their space.
			if (num > columnCount) {
				num = columnCount;
			}
			for (int i = 0; i < num; i++) {
				photoViews[i].setSizeRatio(0, 1, 1);
				photoViews[i].setVisibility(View.VISIBLE);
				request = (Friend) requests.get(i);
				ImageDisplayHelper.display(0,
						request.photo, photoViews[i]);
			}
			for (int i = num; i < columnCount; i++) {
				photoViews[i].setVisibility(View.INVISIBLE);
			}
			int total = requests.size();
			// Totals over 99 read as "99+", so 150 gives "99+" and 42 gives "42".
			if (total > 99) {
				textView.setText(String.valueOf(99) + "+");
			} else {
				textView.setText(String.valueOf(total));
			}
		}
	}

	@Override
	public void OnMessageReceived(int requestId, ServerResponse response) {
		super.OnMessageReceived(requestId, response);
		switch (requestId) {
		case 30: {
			// 好友列表
			FriendListResponse body = (FriendListResponse) response;
			ArrayList l = body.friends;
			if (l != null) {
				// 更新条目管理
				PostPermission.setFriends(l);
				// 读取条目管理好友并通知异步重绘
				friends.clear();
				ArrayList items = PostPermission.getFriends();
				if (items != null) {
					friends.addAll(items);
				}
				adapter.notifyDataSetChanged();
			}
			if (this.friends.isEmpty() && this.requests.isEmpty()) {
				this.showEmpty();
			}
			// Until this first response is handled, FriendListEvent is ignored.
			this.loaded = true;
			break;
		}
		}
	}

	/* 请求发生错误时调用，外部子类重载可增加逻辑 */
	@Override
	protected void onRequestFailed(int requestId, int errorCode) {
		if (requestId == 30) {
			// The retry overlay's click sends the uid check again.
			this.showLoadFailedRetry(new FriendInfoRefreshClickListener(this));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		String title = this
				.getResString(StringResourceIds.etext_title_friends_list);
		pageHost.onError(34, title);
		// On reattach, both lists are reloaded from PostPermission; the first attach skips this
		// because the constructor has just loaded them.
		if (!this.firstLoad) {
			friends.clear();
			ArrayList items = PostPermission.getFriends();
			if (items != null) {
				friends.addAll(items);
			}
			requests.clear();
			items = PostPermission.getFriendRequests();
			if (items != null) {
				requests.addAll(items);
			}
			this.updateRequestHeader();
			friendListView.requestFocus();
		}
		this.firstLoad = false;
		EventBus.getDefault().register(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		RequestManager.getInstance().unregister(this);
		EventBus.getDefault().unregister(this);
		// Reports false to the host when the page leaves the window.
		pageHost.onResult(false);
		super.onDetachedFromWindow();
	}
	
	public void onEventMainThread(FriendListEvent event) {
		if (this.loaded) {
			hideStateViews();
			requests.clear();
			ArrayList items = PostPermission.getFriendRequests();
			if (items != null) {
				requests.addAll(items);
			}
			this.updateRequestHeader();
			// With exactly one request, the title is sent to the host again with code 34.
			if (this.requests.size() == 1) {
				String title = this.getResString(StringResourceIds.etext_title_friends_list);
				pageHost.onError(34, title);
			}
		}
	}
	
	public void onEventMainThread(UserInfoEvent event) {
		// Acts only when user info was missing at construction, so the load starts once.
		if (this.selfInfo == null) {
			this.selfInfo = PostPermission.getUserInfo();
			if (this.selfInfo != null) {
				this.showLoadingDelayed();
				this.sendRequest(new CheckUidRequest(this.selfInfo.uid));
			}
		}
	}
}
