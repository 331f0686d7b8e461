/*
 * Receives the reply, copy, report or delete action picked in the operations popup.
 */
package com.netease.eplay;

public interface OperationsCallback
{
	public void onReply();
	public void onCopy();
	public void onReport();
	public void onDelete();
}
