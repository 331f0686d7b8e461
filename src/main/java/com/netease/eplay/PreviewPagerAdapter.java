/*
 * Supplies ViewPager pages for the preview dialog, reading the dialog's images list afresh on each
 * call. Each page inflates an item layout and loads its entry, a String path or a Uri as text,
 * into the ImageView through ImageDisplayHelper; any other type leaves the image empty.
 * notifyDataSetChanged makes the following getItemPosition calls answer POSITION_NONE, so the
 * pages already built are rebuilt from the new list.
 */
package com.netease.eplay;

import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class PreviewPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	final ImagePreviewDialog dialog;
	PreviewPagerAdapter(ImagePreviewDialog dialog) {
		this.dialog = dialog;
		inflater = LayoutInflater.from(dialog.context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return dialog.images == null ? 0 : dialog.images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the View returned by instantiateItem.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(com.netease.eplay.util.LayoutIds.eplay_view_pager_item_in_image_preview, container, false);
		ImageView imageView = (ImageView) view.findViewById(com.netease.eplay.util.ViewIds.image);
		Object item = dialog.images.get(position);
		if (item instanceof String) {
			ImageDisplayHelper.display(16, (String)item, imageView);
		} else if (item instanceof Uri) {
			ImageDisplayHelper.display(16, item.toString(), imageView);
		}
		// The page must be added to the container here because the pager expects instantiateItem
		// to attach it.
		container.addView(view, 0);
		return view;
	}

	/**
	 * How many more getItemPosition calls answer POSITION_NONE, e.g. after a refresh with 5 images
	 * the next 5 calls do, then the default answer returns.
	 */
	private int pendingRefreshCount = 0; 
	@Override
	public void notifyDataSetChanged() {
		pendingRefreshCount = getCount();
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getItemPosition(Object object) {
		if (pendingRefreshCount > 0) {
			--pendingRefreshCount;
			return PagerAdapter.POSITION_NONE;
		}
		
		return super.getItemPosition(object);
	}
}
