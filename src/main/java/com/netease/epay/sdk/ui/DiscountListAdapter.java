/*
 * Presents discounts in up to two groups: a red packet group of Hongbao entries followed by the
 * single deduction voucher when present, and a coupon group of Promotion entries. The group list
 * is fixed when the adapter is built, while children and their marked flags are read live from
 * static PaySession, Hongbao and Promotion state on each call. toggleChoice flips a flag there and
 * notifyDataSetChanged redraws the rows and the red group header total.
 */
package com.netease.epay.sdk.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.entity.Deduction;
import com.netease.epay.sdk.entity.Hongbao;
import com.netease.epay.sdk.entity.Promotion;
import com.netease.epay.sdk.entity.Voucher;
import com.netease.epay.sdk.util.PayUiUtils;

import java.util.ArrayList;

public class DiscountListAdapter extends BaseExpandableListAdapter {


	/**
	 * The child view types; getChildTypeCount must keep returning their count, 2.
	 */
	final int redPaperType = 0, couponType = 1;

	/**
	 * Groups hold label strings, and a group's kind is found by comparing labels, not positions.
	 */
	ArrayList groups = new ArrayList();
	int redPaperCount;
	/**
	 * Kept as 0 or 1 so it adds straight into the red group's child count.
	 */
	int hasBaseDiscount;
	final String redPaperLabel = "红包", couponLabel = "优惠";

	public DiscountListAdapter() {
		// A null deduction leaves the list with no groups, which is why the later voucher reads
		// can assume deduction is set.
		if (PaySession.deduction != null) {
			redPaperCount = Hongbao.getHongbaoCount();
			hasBaseDiscount = PaySession.deduction.voucher == null ? 0 : 1;
			// Example: 3 red packets plus a voucher give a red group of 4 children, with positions
			// 0 to 2 for Hongbao and position 3 for the voucher.
			if (redPaperCount + hasBaseDiscount > 0)
				groups.add(redPaperLabel);
			if (Promotion.getPromotionCount() > 0)
				groups.add(couponLabel);
		}
	}

	/**
	 * The new flag is the inverse of chooseView's enabled state, which getChildView set from the
	 * current flag. Coupon children are not toggled.
	 */
	void toggleChoice(View view, int groupPosition, int childPosition) {
		if (isRedPaperGroup(groupPosition)) {
			ImageView ivDiscountChoose = (ImageView) view.findViewById(R.id.ivDiscountChoose);
			if (childPosition < redPaperCount) {
				Hongbao.setMarked(childPosition, !ivDiscountChoose.isEnabled());
			} else {
				PaySession.deduction.voucher.marked = !ivDiscountChoose.isEnabled();
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * With no red packets and no voucher, group 0 is the coupon group, so positions alone do not
	 * identify the kind.
	 */
	boolean isRedPaperGroup(int groupPosition) {
		return ((String) groups.get(groupPosition)).equals(redPaperLabel);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (isRedPaperGroup(groupPosition)) {
			if (childPosition < redPaperCount) {
				return Hongbao.getHongbao(childPosition);
			} else {
				return PaySession.deduction.voucher;
			}
		} else {
			return Promotion.getPromotion(childPosition);
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		if (isRedPaperGroup(groupPosition))
			return redPaperType;
		else
			return couponType;
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		int type = getChildType(groupPosition, childPosition);

		DiscountViewHolder holder;
		if (convertView == null) {
			// Recycled views match the type because getChildType and getChildTypeCount are
			// defined; the coupon layout may lack ivDiscountChoose, in which case chooseView stays
			// null.
			if (type == redPaperType) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epaysdk_item_redpaper, null);
			} else if (type == couponType)
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epaysdk_item_coupon, null);

			holder = new DiscountViewHolder(this, convertView);

			convertView.setTag(holder);
		} else {
			holder = (DiscountViewHolder) convertView.getTag();
		}

		Object entity = getChild(groupPosition, childPosition);

		if (type == redPaperType) {

			// The child just past the last red packet is the voucher.
			boolean isNormalRedPaper = childPosition < redPaperCount;

			holder.nameView.setText(isNormalRedPaper ? ((Hongbao) entity).hongbaoName : ((Voucher) entity).voucherName);
			holder.amountView.setText(PayUiUtils.buildFittedAmountText(57, isNormalRedPaper ? ((Hongbao) entity).amount.toString() : ((Voucher) entity).amount.toString(), 28, 14));
			holder.deadlineView.setText(isNormalRedPaper ? ((Hongbao) entity).deadline : ((Voucher) entity).deadline);
			holder.msgView.setText(isNormalRedPaper ? ((Hongbao) entity).message : ((Voucher) entity).message);
			holder.chooseView.setEnabled(isNormalRedPaper ? Hongbao.isMarked(childPosition) : PaySession.deduction.voucher.marked);
		} else {

			holder.nameView.setText(((Promotion) entity).promotionName);
			holder.amountView.setVisibility(View.GONE);
			if (TextUtils.isEmpty(((Promotion) entity).deadline))
				holder.deadlineView.setVisibility(View.GONE);
			else {
				holder.deadlineView.setVisibility(View.VISIBLE);
				holder.deadlineView.setText(((Promotion) entity).deadline);
			}
			holder.msgView.setText(((Promotion) entity).message);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (isRedPaperGroup(groupPosition))
			return redPaperCount + hasBaseDiscount;
		else
			return Promotion.getPromotionCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epaysdk_view_discount_parent, null, false);
		}

		TextView tvDiscountType = (TextView) convertView.findViewById(R.id.tv_discount_type);
		TextView tvDiscountAmount = (TextView) convertView.findViewById(R.id.tv_discount_amount);
		tvDiscountType.setText((String) groups.get(groupPosition));
		if (isRedPaperGroup(groupPosition)) {
			// The red header shows the checked total, and the coupon header shows only the first
			// promotion's amount; the coupon group exists only when the count is above 0, so index
			// 0 is present.
			tvDiscountAmount.setText("-\uffe5" + Deduction.getCheckedTotal());
		} else {
			tvDiscountAmount.setText("-\uffe5" + Promotion.getPromotion(0).amount);
		}

		ImageView drop = (ImageView) convertView.findViewById(R.id.ivdrop);
		drop.setImageResource(isExpanded ? R.drawable.epaysdk_icon_up : R.drawable.epaysdk_icon_down);

		return convertView;
	}


	@Override
	public boolean hasStableIds() {
		// Stable ids rely on child and group positions, which do not change while the adapter
		// lives.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
