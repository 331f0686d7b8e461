/*
 * Pager adapter that builds one page for each red paper in the current payment request, showing at
 * most the first three. Pages are inflated when needed and added to the container, and the page
 * view itself serves as the key object.
 */
package com.netease.epay.sdk.ui;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.util.PayUiUtils;

class RedPaperPagerAdapter extends PagerAdapter {
	private int pageCount = 0;
	private View.OnClickListener clickListener;

	public RedPaperPagerAdapter(View.OnClickListener listener) {
		// The page count is fixed here as the list size capped at 3: five red papers give three
		// pages, two give two. hongbaos must be non-null at this point.
		if (PaySession.payRequest.hongbaos.size() <= 3) {
			pageCount = PaySession.payRequest.hongbaos.size();
		} else {
			pageCount = 3;
		}
		this.clickListener = listener;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pager = LayoutInflater.from(container.getContext()).inflate(
				R.layout.epaysdk_view_redpaper, null);
		String amount = PaySession.payRequest.hongbaos.get(position).amount.toString();
		((TextView) pager.findViewById(R.id.tv_redpaper_amount)).setText(PayUiUtils.buildFittedAmountText(220, amount, 50, 30));
		((TextView) pager.findViewById(R.id.tv_redpaper_msg))
				.setText(PaySession.payRequest.hongbaos.get(position).message);
		((TextView) pager.findViewById(R.id.tv_redpaper_name))
				.setText(PaySession.payRequest.hongbaos.get(position).hongbaoName);
		((TextView) pager.findViewById(R.id.tv_redpaper_deadline))
				.setText(PaySession.payRequest.hongbaos.get(position).deadline);
		// The close icon on every page shares the listener passed to the constructor.
		pager.findViewById(R.id.iv_frag_close_c).setOnClickListener(clickListener);
		container.addView(pager);
		return pager;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity match works because instantiateItem returns the page view as its key.
		return view == object;
	}
}
