/*
 * On a long press, passes the current page's URL and its bitmap, which is null until loaded, to
 * the dialog's save popup and shows the popup centered. Returning true consumes the press, so no
 * click follows.
 */
package com.netease.eplay;

import android.view.Gravity;
import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener
{
	final ImagePagerAdapter adapter;
	PhotoLongClickListener(ImagePagerAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public boolean onLongClick(View view)
	{
		adapter.dialog.savePopup.setImage((String) adapter.dialog.imageUrls.get(adapter.dialog.currentIndex), adapter.dialog.bitmaps[adapter.dialog.currentIndex]);
		adapter.dialog.savePopup.showAtLocation(adapter.dialog.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		return true;
	}
}
