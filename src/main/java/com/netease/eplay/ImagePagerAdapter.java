/*
 * Feeds the preview dialog's URL list into a ViewPager, creating a zoomable photo page for each
 * position and removing it when the pager destroys it. On each page, click and tap dismiss the
 * dialog, and a long click opens the save popup. Each page also starts an image load whose
 * listener writes the bitmap back by position.
 */
package com.netease.eplay;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ViewIds;

import uk.co.senab.photoview.PhotoView;

class ImagePagerAdapter extends PagerAdapter
{
	final ImagePreviewDialog2 dialog;
	
	ImagePagerAdapter(ImagePreviewDialog2 dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public int getCount()
	{
		return dialog.imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// The page view itself is the key object that instantiateItem returns.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) 
	{
		View view = LayoutInflater.from(dialog.context).inflate(LayoutIds.eplay_item_pager_image, container, false);
		final PhotoView photoView = (PhotoView) view.findViewById(ViewIds.image);
		photoView.setOnClickListener(new PhotoClickListener(this, photoView));
		photoView.setOnLongClickListener(new PhotoLongClickListener(this));
		photoView.setOnViewTapListener(new PhotoTapListener(this));
		
		View loadingView = view.findViewById(ViewIds.loadingView);
		// The listener gets the page's loading view and position, so it can toggle the indicator
		// and fill the matching bitmap slot.
		ImageDisplayHelper.displayWithListener(14, (String) dialog.imageUrls.get(position),
				photoView, new ImageLoadListener(this, loadingView, position));
		
		container.addView(view,0);
		return view;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
	}

	/**
	 * Nothing is saved or restored, so pages are rebuilt and their images loaded again through
	 * instantiateItem.
	 */
	@Override
	public Parcelable saveState()
	{
		return null;
	}
}
