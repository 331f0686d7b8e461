/*
 * Defines the single action that runs when the user confirms a ConfirmDialog.
 */
package com.netease.eplay;

public interface ConfirmCallback
{	
	void onConfirm ();
}
