/*
 * Declares a single no-argument hook, onDismiss, for callers to implement.
 */
package com.netease.eplay.view;

public interface DismissCallback {

	public void onDismiss();

}
