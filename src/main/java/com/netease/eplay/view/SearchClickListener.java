/*
 * Forwards search button clicks to the search view's listener and ignores them when none is set.
 */
package com.netease.eplay.view;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	
	final MySearchView searchView;
	
	SearchClickListener(MySearchView sv) {
		searchView = sv;
	}
	
	@Override
	public void onClick(View view) {
		if (searchView.searchButtonClickListener != null) {
			searchView.searchButtonClickListener.onClick(view);
		}
	}
}
