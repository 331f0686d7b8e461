/*
 * Closes the preview on a click, first releasing the clicked photo view through the
 * PhotoViewManager instance and then dismissing the owning dialog.
 */
package com.netease.eplay;

import android.view.View;

import uk.co.senab.photoview.PhotoView;

class PhotoClickListener implements View.OnClickListener
{
	final ImagePagerAdapter adapter;
	final PhotoView photoView;
	
	PhotoClickListener(ImagePagerAdapter adapter, PhotoView photoView)
	{
		this.adapter = adapter;
		this.photoView = photoView;
	}
	
	@Override
	public void onClick(View view)
	{
		PhotoViewManager.getInstance().release(photoView);
		adapter.dialog.dismiss();
	}
}
