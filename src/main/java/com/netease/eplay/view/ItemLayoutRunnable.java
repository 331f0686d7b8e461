/*
 * Sizes an item image after the view is attached, for the case where the column width was unknown
 * while the item was bound.
 */
package com.netease.eplay.view;

import android.widget.RelativeLayout;

class ItemLayoutRunnable implements Runnable {
	
	final AssetsImageAdapter adapter;
	
	final ItemViewHolder holder;
	
	ItemLayoutRunnable(AssetsImageAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void run() {
		// Another queued runnable may already have built the params, so they are computed only
		// once.
		if (adapter.itemLayoutParams == null) {
			int width = adapter.gridView.getWidth();
			int horizontalSpacing = adapter.gridView.getHorizontalSpacing();
			int numColumns = adapter.gridView.getNumColumns();
			// Width is the grid width minus spacing around every column, split evenly: 720 wide, 3
			// columns and spacing 10 give (720 - 40) / 3 = 226. The height then follows the grid's
			// ratio.
			width = (width - horizontalSpacing * (numColumns + 1)) / numColumns;
			int height = (int)(width * adapter.gridView.getRatio());
			adapter.itemLayoutParams = new RelativeLayout.LayoutParams(width, height);
		}
		holder.imageView.setLayoutParams(adapter.itemLayoutParams);
	}
}
