package com.netease.eplay;

public interface OperationsCallback
{
	public void onReply();
	public void onAction2();
	public void onAction3();
	public void onLoginPrompted();
}
