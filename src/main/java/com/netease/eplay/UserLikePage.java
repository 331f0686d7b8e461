/*
 * Shows likes as a paged list. Replies with code 20 are merged into a TreeSet, so duplicate likes
 * across pages collapse and entries follow the set's ordering, and contents is rebuilt from that
 * set for the adapter. Failures roll pageIndex back and show either a retry view or an error
 * footer.
 */
package com.netease.eplay;

import android.content.Context;

import com.netease.eplay.content.UserLike;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;
import java.util.TreeSet;

public class UserLikePage extends BaseContentView {
	private MyListView listView;
	UserLikeAdapter adapter;
	int pageType;
	int pageIndex = 0;
	/**
	 * Holds every like received so far. Because no comparator is given, UserLike must be
	 * Comparable, and its ordering decides both which entries are duplicates and the display
	 * order.
	 */
	private TreeSet uniqueContents;
	ArrayList contents;
	
	public UserLikePage(Context context, ResultCallback hostCallback, int type) {
		super(context);
		pageHost = hostCallback;
		pageType = type;
		uniqueContents = new TreeSet();
		contents = new ArrayList();
		pageIndex = 0;
		initList(context);
	}
	
	private void initList(Context context) {
		listView = new MyListView(context);
		addView(listView);
		
		listView.setOnItemClickListener(new UserLikeItemClickListener(this));
		listView.setLoadingListener(new UserLikeLoadMoreListener(this));
		adapter = new UserLikeAdapter(this);
		listView.setAdapter(adapter);
		
		showLoadingDelayed();
		
		CheckUidIndexRequest request = new CheckUidIndexRequest(pageType, pageIndex);
		sendRequest(request);
	}
	
	@Override
	public void OnMessageReceived(int what, ServerResponse response) {
		super.OnMessageReceived(what, response);
		switch (what) {
		case 20: {
			UserLikeListResponse listResponse = (UserLikeListResponse)response;
			ArrayList<UserLike> newItems = listResponse.likes;			
			if (newItems != null && newItems.size() != 0) {
				uniqueContents.addAll(newItems);
				// contents is rebuilt from the whole set, so new likes can appear anywhere in the
				// list, not only at the end.
				contents.clear();
				contents.addAll(uniqueContents);
				adapter.notifyDataSetChanged();
			} else if (pageIndex > 0) {
				--pageIndex;
			}
			
			if (newItems != null && newItems.size() >= 10) {
				listView.setFooterViewType(4);
			} else {
				listView.setFooterViewType(2);
			}
			
			listView.onFootLoadingComplete();
			
			if (contents.isEmpty()) {
				showEmpty();
			}
			
			break;
		}
		}
	}
	
	@Override
	protected void onRequestFailed(int what, int errCode) {
		switch (what) {
		case 20: {
			// Page 0 has no footer load to finish and no index to undo.
			if (pageIndex != 0) {
				listView.onFootLoadingComplete();
				--pageIndex;
			}
			if (contents.isEmpty()) {
				showLoadFailedRetry(new UserLikeRetryListener(this));
			} else {
				listView.setFooterViewType(5);
			}
			break;
		}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		String title = getResString(StringResourceIds.etext_title_user_liked);
		// Passes code 43 and the page title to the host through onError.
		pageHost.onError(43, title);
		super.onAttachedToWindow();
	}

}
