/*
 * Routes list item clicks. A tap on a footer row may start loading more items; taps on ordinary
 * rows go to the list's own item click listener.
 */
package com.netease.eplay.view;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.util.StringResourceIds;

/* package */ class BottomRefreshItemClickListener implements AdapterView.OnItemClickListener {
	
	final BottomRefreshListView listView;

	BottomRefreshItemClickListener(BottomRefreshListView blv) {
		listView = blv;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Footer rows take the last getFooterViewsCount positions, so with 20 rows and one footer,
		// position 19 is the footer.
		if (position >= parent.getCount() - listView.getFooterViewsCount()) {
			int state = listView.getStateObject(listView.loadState);
			// Loading more starts only when the load state maps to 2 and a callback is registered;
			// the footer then shows progress and loading text.
			if (state == 2 && listView.loadMoreCallback != null) {
				listView.footerProgressBar.setVisibility(View.VISIBLE);
				listView.footerText.setText(listView.context.getString(StringResourceIds.etext_loading));
				// The callback runs half a second later, after the loading text has been shown.
				listView.postDelayed(new LoadMoreRunnable(this), 500);
			}
		} else {
			if (listView.itemClickListener != null) {
				listView.itemClickListener.onItemClick(parent, view, position, id);
			}
		}
	}

	
}
