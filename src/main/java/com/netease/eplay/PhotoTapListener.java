/*
 * Dismisses the preview dialog when a tap lands on the photo view.
 */
package com.netease.eplay;

import android.view.View;

class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener
{
	final ImagePagerAdapter adapter;
	
	PhotoTapListener(ImagePagerAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onViewTap(View view, float x, float y)
	{
		adapter.dialog.dismiss();
	}
}
