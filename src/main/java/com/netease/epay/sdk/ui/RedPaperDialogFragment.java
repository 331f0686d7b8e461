/*
 * Untitled, cancelable dialog that pages through the red papers from the payment request and keeps
 * a page indicator in step with the pager. Every dismissal, including a tap on a page's close
 * icon, posts the payment success event, which ends the flow that PayResultFragment started.
 */
package com.netease.epay.sdk.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.view.ViewPagerIndicator;

import de.greenrobot.event.EventBus;

// show red paper dialog
public class RedPaperDialogFragment extends BaseDialogFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPagerIndicator indicator;

	public static RedPaperDialogFragment newInstance() {
		return new RedPaperDialogFragment();
	}

	@Override
	public void onClick(View v) {
		// Allowing state loss lets the dismissal go through even after the activity's state has
		// been saved.
		dismissAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// no title
		setStyle(STYLE_NO_TITLE, R.style.Theme_TransparentSdkDialog);
		setCancelable(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.epaysdk_frag_receive_redpaper, null);
		ViewPager vpRedpaper = (ViewPager) view.findViewById(R.id.vp_redpaper);
		vpRedpaper.setOnPageChangeListener(this);
		// The fragment is the adapter's click listener, so the close icon on each page dismisses
		// this dialog.
		PagerAdapter adapter = new RedPaperPagerAdapter(this);
		vpRedpaper.setAdapter(adapter);
		// initialize pages indicator
		indicator = (ViewPagerIndicator) view.findViewById(R.id.vpi);
		indicator.setCurrentPage(0);
		// The indicator takes its count from the adapter, so it is capped at three pages, the same
		// as the pager.
		indicator.setPageCount(adapter.getCount());
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// post pay success event
		EventBus.getDefault().post("succ_pay_paying");
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		indicator.setCurrentPage(position);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
