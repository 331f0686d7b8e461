package com.netease.eplay;

import android.view.View;

/**
 * Callback interface when page removed from view stack.
 */
public interface PageCallback {
	/**
	 * Runs after the page has left the stack and, for a BaseContentView, after unregister.
	 */
	void onPageRemoved(View view);
}
