/*
 * Wraps a retry action so it runs behind a loading overlay.
 */
package com.netease.eplay;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final BaseContentView host;
	final View.OnClickListener listener;

	RetryClickListener(BaseContentView host ,View.OnClickListener callback) {
		this.host = host;
		this.listener = callback;
	}

	@Override
	public void onClick(View view) {
		// showLoading normally clears failed through hideStateViews, so repeat taps during the 500
		// ms wait are ignored.
		if (host.failed) {
			host.showLoading();
			host.postDelayed(new RetryClickTask(this, view), 500);
		}
	}
}
