package com.netease.eplay;

public interface OperationsCallback
{
	public void onReply();
	public void onCopy();
	public void onAction3();
	public void onLoginPrompted();
}
