/*
 * Tracks whether the search field is empty. On each change between empty and non-empty, it shows
 * or hides the search button and the clear icon and sets clearShown, which ClearTextTouchListener
 * reads.
 */
package com.netease.eplay.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	
	final MySearchView searchView;
	
	SearchTextWatcher(MySearchView sv) {
		searchView = sv;
		textLength = 0;
		wasNotEmpty = false;
		isNotEmpty = false;
	}

	/**
	 * Running length built from change counts. Because it starts at 0, the field must be empty
	 * when the watcher is attached.
	 */
	private int textLength;
	
	private boolean wasNotEmpty;
	
	private boolean isNotEmpty;
	
	@Override
	public void afterTextChanged(Editable editable) {
		// The UI changes only when emptiness flips, not on every keystroke.
		if (wasNotEmpty != isNotEmpty) {
			wasNotEmpty = isNotEmpty;
			if (isNotEmpty) {
				// 从空变换成非空
				searchView.searchButton.setVisibility(View.VISIBLE);
				searchView.searchEditText.setCompoundDrawables(searchView.leftDrawable, 
					null, searchView.rightDrawable, null);
				searchView.clearShown = true;
			} else {
				// 从非空变换成空
				searchView.searchButton.setVisibility(View.GONE);
				searchView.searchEditText.setCompoundDrawables(searchView.leftDrawable, 
						null, null, null);
				searchView.clearShown = false;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// Each change adds the inserted count and subtracts the removed count, so replacing 2
		// characters with 5 adds 3.
		textLength += count - before;
		isNotEmpty = (textLength > 0);
	}
	
}
