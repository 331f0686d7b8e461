package com.netease.eplay;

public interface OperationsCallback
{
	public void onAction1();
	public void onAction2();
	public void onAction3();
	public void onLoginPrompted();
}
