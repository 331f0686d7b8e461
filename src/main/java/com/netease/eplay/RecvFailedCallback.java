/*
 * Turns error description results for failed receives into toasts on the host page.
 */
package com.netease.eplay;

import com.netease.eplay.util.StringResourceIds;

/* 
 * 网络错误回调函数
 */
class RecvFailedCallback implements DescriptionCallback {
	final BaseContentView host;
	
	RecvFailedCallback(BaseContentView host) {
		this.host = host;
	}

	@Override
	public void onDescriptionFailed(int errorId) {
		// Without a description, shows the unknown-error text plus the id; for example, id 7 gives
		// that text followed by ": 7".
		String toast = host.getResString(StringResourceIds.etoast_unknown_error) + ": " + String.valueOf(errorId);
		host.showToast(toast);
	}

	@Override
	public void onDescriptionLoaded(int errorId, String description) {
		host.showToast(description);
	}
}
