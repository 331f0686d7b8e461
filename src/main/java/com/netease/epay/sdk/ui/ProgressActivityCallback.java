/*
 * When the delay finishes, calls send on the netRequest held by the given ProgressActivity.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.util.DelayCallback;

class ProgressActivityCallback implements DelayCallback {
	final ProgressActivity activity;

	ProgressActivityCallback(ProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelayFinished() {
		activity.netRequest.send();
	}
}
