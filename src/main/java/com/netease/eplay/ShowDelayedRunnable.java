/*
 * Shows the post type popup under its anchor when run; PostTypePopup uses it for the delayed
 * landscape display.
 */
package com.netease.eplay;

import android.view.View;

class ShowDelayedRunnable implements Runnable
{
	final PostTypePopup popup;
	final View anchor;
	
	ShowDelayedRunnable(PostTypePopup popup_, View anchor_)
	{
		popup = popup_;
		anchor = anchor_;
	}
	
	@Override
	public void run() 
	{
		popup.showAligned(anchor);
	}
}
