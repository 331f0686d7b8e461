/*
 * Shows the available discounts in an expandable list backed by DiscountListAdapter. Tapping a
 * child toggles that discount through the adapter. The back icon dismisses the dialog and posts a
 * TaggedEvent that depends on EpayHelper.lastCheckIndex. The close icon is hidden and the back
 * icon is shown in its place.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.event.TaggedEvent;

import de.greenrobot.event.EventBus;

public class DiscountDetailFragment extends BaseDialogFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener {

	@Override
	public boolean onChildClick(ExpandableListView exList, View v, int groupPosition, int childPosition, long id) {
		// The instanceof guard keeps a foreign adapter from being cast; returning true consumes
		// every child click either way.
		if (exList.getExpandableListAdapter() instanceof DiscountListAdapter) {
			((DiscountListAdapter) exList.getExpandableListAdapter()).toggleChoice(v, groupPosition, childPosition);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		dismissAllowingStateLoss();

		// A negative lastCheckIndex posts "TEMP_PAY_BALANCE", and any other value posts
		// "TEMP_PAY_CARD".
		if (EpayHelper.lastCheckIndex < 0)
			EventBus.getDefault().post(new TaggedEvent("TEMP_PAY_BALANCE"));
		else {
			EventBus.getDefault().post(new TaggedEvent("TEMP_PAY_CARD"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View customView = inflater.inflate(R.layout.epaysdk_frag_discount_detail, null);

		TextView headerTile = ((TextView) customView.findViewById(R.id.tv_frag_title_x));
		headerTile.setText("抵扣详情");
		customView.findViewById(R.id.iv_frag_close_c).setVisibility(View.GONE);
		customView.findViewById(R.id.iv_frag_back_c).setVisibility(View.VISIBLE);
		customView.findViewById(R.id.iv_frag_back_c).setOnClickListener(this);

		ExpandableListView exListView = (ExpandableListView) customView.findViewById(R.id.lvDiscount);
		// Removing the default group indicator leaves only the adapter's own ivdrop arrow.
		exListView.setGroupIndicator(null);
		exListView.setOnChildClickListener(this);
		DiscountListAdapter expandableListAdapter = new DiscountListAdapter();

		exListView.setAdapter(expandableListAdapter);

		return customView;
	}

	public static DiscountDetailFragment newInstance() {
		return new DiscountDetailFragment();
	}

}
