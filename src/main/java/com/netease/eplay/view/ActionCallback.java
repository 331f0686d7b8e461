/*
 * Declares a single no-argument hook, onAction, for callers to implement.
 */
package com.netease.eplay.view;

public interface ActionCallback {

	public void onAction();
	
}
