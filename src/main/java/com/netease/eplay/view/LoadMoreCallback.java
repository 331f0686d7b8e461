/*
 * Declares the hook that the list's footer click runs to request more items.
 */
package com.netease.eplay.view;

public interface LoadMoreCallback {
	
	public void onLoadMore();
	
}
