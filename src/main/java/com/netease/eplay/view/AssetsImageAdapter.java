/*
 * Feeds a grid with the images named in gridView.images, capped by the grid's show count, and
 * draws a select button over the chosen item. getView inflates each item view once and reuses it
 * through an ItemViewHolder tag. The item size is computed once from the column width and the
 * grid's ratio; if the column width is not yet known, the work is handed to ItemLayoutRunnable.
 * Selection state lives in selectedPosition and selectedButton, which both getView and
 * ItemClickListener update, so the previously shown button is hidden when another item takes over.
 */
package com.netease.eplay.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.eplay.ImageDisplayHelper;
import com.netease.eplay.Logger;
import com.netease.eplay.PortraitAssets;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ViewIds;

class AssetsImageAdapter extends BaseAdapter {

	final AssetsImageGridView gridView;
	
	public AssetsImageAdapter(AssetsImageGridView gridView) {
		super();
		this.gridView = gridView;
	}
	
	/**
	 * -1 means no item is selected; getView compares each position against it.
	 */
	int selectedPosition = -1;
	
	/**
	 * Button currently shown as the selection mark. Its tag holds the position it was last shown
	 * for, which lets getView detect a button whose view has been recycled.
	 */
	ImageButton selectedButton;
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	public void setSelectedPosition(int pos) {
		selectedPosition = pos;
	}
	
	@Override
	public int getCount() {
		// A show count of -1 means no cap. Otherwise the count is the smaller of the cap and the
		// list size: a cap of 6 with 10 images gives 6, and a cap of 12 gives 10.
		int showCount = gridView.getShowCount();
		if (showCount != -1) {
			if (showCount >= gridView.images.size()) {
				return gridView.images.size();
			} else {
				return showCount;
			}
		} else {
			return gridView.images.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return gridView.images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Shared size for every item's image; it is built once, when first needed, and reused for all
	 * later items.
	 */
	RelativeLayout.LayoutParams itemLayoutParams;
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
		ItemViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(gridView.getContext())
				.inflate(LayoutIds.eplay_item_in_assets_grid_view, parent, false);
			holder = new ItemViewHolder(this);
			holder.imageView = (ImageView)convertView.findViewById(ViewIds.image_view);
			holder.selectButton = (ImageButton)convertView.findViewById(ViewIds.imageSelector);
			
			// Height follows the grid's ratio, so a column width of 200 and a ratio of 1.5 give
			// 200 x 300. A zero width, as before the grid is laid out, leaves the params null and
			// is only logged.
			if (itemLayoutParams == null) {
				int columnWidth = gridView.getColumnWidth();
				int height = (int)(columnWidth * gridView.getRatio());
				if (columnWidth > 0 && height > 0) {
					itemLayoutParams = new RelativeLayout.LayoutParams(
							columnWidth, height);
				} else {
					Logger.logWithLevel(4, "ColumnWidth: " + String.valueOf(columnWidth));
				}
			}
			
			if (itemLayoutParams != null) {
				holder.imageView.setLayoutParams(itemLayoutParams);
			} else {
				// Sizing is retried once the image view is attached, when ItemLayoutRunnable can
				// derive the width from the grid itself.
				holder.imageView.post(new ItemLayoutRunnable(this, holder));
			}
			convertView.setTag(holder);
			
		} else {
			holder = (ItemViewHolder)convertView.getTag();
		}
		
		// A new listener is set on every bind because a recycled view may now show a different
		// position.
		holder.imageView.setOnClickListener(new ItemClickListener(this, position, holder));
		
		// The selected row's button is shown and becomes selectedButton. If selectedButton is a
		// different button, or is tagged with another position, the view was recycled, so the old
		// button is hidden first.
		if (position == selectedPosition) {
			if (selectedButton != null) {
				// 如果selectedButton已初始化
				if (selectedButton != holder.selectButton
						|| ((Integer)selectedButton.getTag()).intValue() != position) {
					// 如果selectedButton不是当前选中的图像的selectBtn
					// 则隐藏原按钮，改为显示当前项的按钮
					selectedButton.setVisibility(View.INVISIBLE);
					selectedButton = holder.selectButton;
					selectedButton.setVisibility(View.VISIBLE);
					selectedButton.setTag(Integer.valueOf(position));
				}
			} else {
				selectedButton = holder.selectButton;
				selectedButton.setVisibility(View.VISIBLE);
				selectedButton.setTag(Integer.valueOf(position));
			}
		} else {
			holder.selectButton.setVisibility(View.INVISIBLE);
		}
		// Image names are mapped to asset URIs before being loaded into the item's image view.
		String uri = gridView.images.get(position);
		ImageDisplayHelper.display(16, PortraitAssets.getPortraitAssetUri(uri),
				holder.imageView);

		return convertView;
	}
}
