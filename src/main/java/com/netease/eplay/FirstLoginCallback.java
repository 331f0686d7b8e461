/*
 * Runs when the delete confirmation is accepted and passes a delete action to whatever callback
 * the popup holds at that moment.
 */
package com.netease.eplay;

class FirstLoginCallback implements ConfirmCallback
{
	final FirstLoginListener listener;	
	FirstLoginCallback(FirstLoginListener listener_)
	{
		listener = listener_;
	}
	
	@Override
	public void onConfirm() 
	{
		if(listener.popup.callback != null)
			listener.popup.callback.onDelete();
	}
}
