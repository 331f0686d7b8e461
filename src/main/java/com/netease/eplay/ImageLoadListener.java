/*
 * Tracks one pager image load so that a loading indicator appears only when the load lasts longer
 * than 200 ms. Starting a load sets loading and schedules a LoadingShowTask, which shows the view
 * only if loading is still true. Completion and failure clear the flag and hide the view if it was
 * shown. A finished bitmap is stored in the dialog's array by page position, and a failure shows a
 * short toast.
 */
package com.netease.eplay;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.CustomToast;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener
{
	final ImagePagerAdapter adapter;
	final View loadingView;
	final int position;
	boolean loadingShown;
	boolean loading;
	
	ImageLoadListener(ImagePagerAdapter adapter, View loadingView, int position)
	{
		this.adapter = adapter;
		this.loadingView = loadingView;
		this.position = position;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		loading = true;
		loadingShown = false;
		loadingView.postDelayed(new LoadingShowTask(this), 200);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		// Storing is skipped when the array is missing or the position is past its end.
		if(adapter.dialog.bitmaps != null && position < adapter.dialog.bitmaps.length)
		{
			adapter.dialog.bitmaps[position] = loadedImage;
		}
		loading = false;
		if(loadingShown)
		{
			loadingView.setVisibility(View.GONE);
			loadingShown = false;
		}
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		String msg = ResourceUtils
				.getString(StringResourceIds.etoast_download_image_failed);
		CustomToast.makeText(adapter.dialog.context, msg, Toast.LENGTH_SHORT).show();
		
		loading = false;
		if(loadingShown)
		{
			loadingView.setVisibility(View.GONE);
			loadingShown = false;
		}
	}
}
