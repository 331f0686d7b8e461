/*
 * Clears the search text when a touch ends over the clear icon drawn at the right edge of the
 * search field.
 */
package com.netease.eplay.view;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class ClearTextTouchListener implements View.OnTouchListener {
	
	final MySearchView searchView;

	ClearTextTouchListener(MySearchView sv) {
		searchView = sv;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Only the up event is checked. Returning false lets the edit text still handle the
			// touch normally.
			int eventX = (int)event.getX();
			
			Rect bounds = new Rect();
		
			searchView.searchEditText.getGlobalVisibleRect(bounds);
			
			// The right compound padding covers the icon, so a 300 px wide field with 48 px
			// padding clears on x > 252. The clearShown check stops a tap there from clearing
			// while the icon is hidden.
			int rightPadding = searchView.searchEditText.getCompoundPaddingRight();
			
			// 当点击位置位于删除图标内时（x坐标大于右边界平移padding）
			if (eventX > (bounds.right - bounds.left - rightPadding)
					&& searchView.clearShown) {
				searchView.searchEditText.setText("");
			}
			break;
		}
		return false;
	}
}
