/*
 * Caches the four text views and the optional choose image of one discount row so
 * DiscountListAdapter can reuse it through the view's tag.
 */
package com.netease.epay.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.R;

class DiscountViewHolder {
	final DiscountListAdapter adapter;
	TextView nameView, amountView, deadlineView, msgView;
	ImageView chooseView;

	DiscountViewHolder(DiscountListAdapter adapter, View view) {
		this.adapter = adapter;

		nameView = (TextView) view.findViewById(R.id.tvDiscountName);
		amountView = (TextView) view.findViewById(R.id.tvDiscountAmount);
		deadlineView = (TextView) view.findViewById(R.id.tvDiscountDeadline);
		msgView = (TextView) view.findViewById(R.id.tvDiscountMsg);
		// chooseView is null when the layout has no such view; getChildView only uses it for red
		// packet rows.
		if (view.findViewById(R.id.ivDiscountChoose) != null)
			chooseView = (ImageView) view.findViewById(R.id.ivDiscountChoose);
		else
			chooseView = null;
	}
}
