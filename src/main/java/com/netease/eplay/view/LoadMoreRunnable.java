/*
 * Delayed task that asks the list's load-more callback for more items; the callback must still be
 * set when the task runs.
 */
package com.netease.eplay.view;

class LoadMoreRunnable implements Runnable {
	
	final BottomRefreshItemClickListener parent;
	
	LoadMoreRunnable(BottomRefreshItemClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.listView.loadMoreCallback.onLoadMore();
	}
}
