/*
 * One queued description request: the error code and the callback to answer once loading resolves.
 */
package com.netease.eplay;

class PendingRequest
{
	final ErrorDescriptionManager manager;
	public int requestCode;
	public DescriptionCallback callback;
	
	PendingRequest(ErrorDescriptionManager manager, int code, DescriptionCallback callback)
	{
		this.manager = manager;
		this.requestCode = code;
		this.callback = callback;
	}
}
