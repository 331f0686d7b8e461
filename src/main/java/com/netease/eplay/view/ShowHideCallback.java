/*
 * Declares a pair of no-argument hooks, onShow and onHide, for callers to implement.
 */
package com.netease.eplay.view;

public interface ShowHideCallback {
	
	public void onShow();
	
	public void onHide();
	
}
