/*
 * A delayed check that shows the listener's loading view only if its load is still running, and
 * marks it shown so completion hides it.
 */
package com.netease.eplay;

import android.view.View;

class LoadingShowTask implements Runnable
{
	final ImageLoadListener listener;
	
	LoadingShowTask(ImageLoadListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run()
	{
		if(listener.loading)
		{
			listener.loadingView.setVisibility(View.VISIBLE);
			listener.loadingShown = true;
		}
	}
}
