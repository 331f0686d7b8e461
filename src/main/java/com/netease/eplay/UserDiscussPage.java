/*
 * Shows discussion posts as a paged list. initList wires up the list, its click and load-more
 * handlers and the adapter, then requests page 0. Replies with code 19 append only the posts that
 * have no status. Failures with code 19 roll pageIndex back and show either a retry view or an
 * error footer. pageIndex and contents are shared with the adapter and listener classes.
 */
package com.netease.eplay;

import android.content.Context;

import com.netease.eplay.content.Content;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;

public class UserDiscussPage extends BaseContentView {
	private MyListView listView;
	UserDiscussAdapter adapter;
	int pageType;
	int pageIndex = 0;
	/**
	 * A raw list of Content. The adapter shows each entry as a post row followed by a divider.
	 */
	ArrayList contents;
	
	public UserDiscussPage(Context c, ResultCallback hostCallback, int type) {
		super(c);
		pageHost = hostCallback;
		pageType = type;
		contents = new ArrayList();
		pageIndex = 0;
		initList(c);
	}
	
	private void initList(Context context) {
		listView = new MyListView(context);
		addView(listView);
		
		listView.setOnItemClickListener(new UserDiscussItemClickListener(this));
		listView.setLoadingListener(new UserDiscussLoadMoreListener(this));
		adapter = new UserDiscussAdapter(this);
		listView.setAdapter(adapter);
		
		showLoadingDelayed();
		
		CheckUidIndexAltRequest request = new CheckUidIndexAltRequest(pageType, pageIndex);
		sendRequest(request);
	}
	
	@Override
	public void OnMessageReceived(int what, ServerResponse response) {
		super.OnMessageReceived(what, response);
		
		switch (what) {
		case 19: {
			TalkListResponse listResponse = (TalkListResponse)response;
			ArrayList<Content> newItems = listResponse.talks;
			// Posts with a status are left out. An empty page after page 0 undoes the load-more
			// increment, so the same index is requested next time.
			if (newItems != null && newItems.size() != 0) {
				for (Content content : newItems) {
					if (!content.hasStatus()) {
						contents.add(content);
					}
				}
				adapter.notifyDataSetChanged();
			} else if (pageIndex > 0) {
				--pageIndex;
			}
			listView.onFootLoadingComplete();
			
			// Footer type 4 is set only when the page brought 10 or more items. Shorter or missing
			// pages get type 2.
			if (newItems != null && newItems.size() >= 10) {
				listView.setFooterViewType(4);
			} else {
				listView.setFooterViewType(2);
			}
			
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
		case 19: {
			// Page 0 has no footer load to finish and no index to undo.
			if (pageIndex != 0) {
				listView.onFootLoadingComplete();
				--pageIndex;
			}
			if (contents.isEmpty()) {
				showLoadFailedRetry(new UserDiscussRetryListener(this));
			} else {
				listView.setFooterViewType(5);
			}
			break;
		}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		String title = getResString(StringResourceIds.etext_title_user_discuss);
		// Passes code 42 and the page title to the host through onError.
		pageHost.onError(42, title);
		listView.requestFocus();
		super.onAttachedToWindow();
	}
	
}
