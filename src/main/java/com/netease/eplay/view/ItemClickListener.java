/*
 * Moves the grid selection to the clicked item. It hides the previous select button, records the
 * new position, and shows this item's button tagged with its position, as getView expects.
 */
package com.netease.eplay.view;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	
	final AssetsImageAdapter adapter;
	
	final int position;
	
	final ItemViewHolder holder;

	ItemClickListener(AssetsImageAdapter adapter, int position, ItemViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {
		// Clicking the already selected item does nothing.
		if (position != adapter.selectedPosition) {
			if (adapter.selectedButton != null) {
				adapter.selectedButton.setVisibility(View.INVISIBLE);
			}
			adapter.selectedPosition = position;
			adapter.selectedButton = holder.selectButton;
			adapter.selectedButton.setVisibility(View.VISIBLE);
			adapter.selectedButton.setTag(Integer.valueOf(position));
		
		}
	}
}
