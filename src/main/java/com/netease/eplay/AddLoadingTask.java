package com.netease.eplay;

class AddLoadingTask implements Runnable {
	final BaseContentView host;
	
	AddLoadingTask(BaseContentView host) {
		this.host = host;
	}
	
	@Override
	public void run() {
		// Skipped if hideStateViews cleared loading during the 300 ms wait, or if an earlier task
		// of a repeated wait already added the view. The start time set here begins the 1200 ms
		// minimum.
		if(host.loading && host.loadingView.getParent() == null){
			Logger.log(4, "Add loading view");
			host.loadingStartTime = System.currentTimeMillis();
			host.addView(host.loadingView);
		}
	}
}
