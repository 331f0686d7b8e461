/*
 * Full-screen pager that previews a list of images with a position counter. The list sits in the
 * images field, which PreviewPagerAdapter reads; setImages refreshes the pager at once when the
 * dialog is showing, or else defers the refresh until the next showPosition. showPosition jumps to
 * a valid index, updates the counter and shows the dialog if hidden, and page swipes are reported
 * to PreviewPageChangeListener.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewDialog extends PausableDialog {
	private ViewPager viewPager;
	private TextView counterText;
	List images;
	Context context;
	/**
	 * Set when images change while hidden, so the pager is refreshed only once the next
	 * showPosition runs.
	 */
	private boolean needsRefresh;

	public ImagePreviewDialog(Context context, int theme) {
		super(context, theme);
		initViews(context);
	}

	@SuppressLint("InflateParams")
    private void initViews(Context context) {
		this.context = context;
		needsRefresh = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		
		View view = LayoutInflater.from(context).inflate(com.netease.eplay.util.LayoutIds.eplay_dialog_image_preview, null);
		setContentView(view);
		
		ImageButton btn = (ImageButton) view.findViewById(com.netease.eplay.util.ViewIds.imageReturn);
		btn.setOnClickListener(new PreviewCloseListener(this));
		
		counterText = (TextView) view.findViewById(com.netease.eplay.util.ViewIds.textView1);
		viewPager = (ViewPager) view.findViewById(com.netease.eplay.util.ViewIds.viewPagerFixed1);
		// Keeps two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		
		PagerAdapter pagerAdapter = new PreviewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PreviewPageChangeListener(this));
	}

	private boolean isValidPosition(int position) {
		PagerAdapter adapter = viewPager.getAdapter();
		return adapter != null && position >= 0
				&& position < adapter.getCount();
	}

	final void updateCounter(int position) {
		if (viewPager.getAdapter() != null) {
			int count = viewPager.getAdapter().getCount();
			// An empty list shows 0/0; otherwise the counter is one-based, e.g. position 2 of 5
			// shows 3/5.
			if (position == 0 && count == 0)
				counterText.setText("0/0");
			else
				counterText.setText(String.valueOf(position + 1) + "/"
						+ String.valueOf(count));
		} else {
			counterText.setText("");
		}
	}

	public void showPosition(int position) {
		// An out-of-range index skips the counter and page change, but the dialog is still shown
		// below.
		if (isValidPosition(position)) {
			updateCounter(position);
			
			if (needsRefresh) {
				needsRefresh = false;
				viewPager.getAdapter().notifyDataSetChanged();
			}
			viewPager.setCurrentItem(position);
		}
		
		if (!isShowing())
			show();
	}

	public void setImages(ArrayList paths) {
		images = paths;
		// A hidden pager is not notified here; needsRefresh carries the change to showPosition.
		if (isShowing()) {
			viewPager.getAdapter().notifyDataSetChanged();
		} else {
			needsRefresh = true;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
