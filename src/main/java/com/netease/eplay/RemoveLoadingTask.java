/*
 * Completes the removal that hideStateViews posts once the 1200 ms loading minimum has passed,
 * resetting the flag and start time.
 */
package com.netease.eplay;

class RemoveLoadingTask implements Runnable {
	final BaseContentView host;
	
	RemoveLoadingTask(BaseContentView host) {
		this.host = host;
	}
	
	@Override
	public void run() {
		Logger.log(4, "Remove loading view");
		host.removeView(host.loadingView);
		host.loading = false;
		host.loadingStartTime = 0;
	}
}
