/*
 * Waits off the UI thread, then pops the current page through PageRouter on the UI thread.
 */
package com.netease.eplay;

import android.os.AsyncTask;

class ReloadTask extends AsyncTask<Void, Void, Boolean> {
	final BaseContentView host;
	private int delayMillis;

	public ReloadTask(BaseContentView host) {
		super();
		this.host = host;
		delayMillis = 500;
	}

	public ReloadTask(BaseContentView host, int delayMillis) {
		super();
		this.host = host;
		// Delays outside 1 to 4999 ms fall back to 500, so 0 or 8000 both give 500.
		if (delayMillis > 0 && delayMillis < 5000) {
			this.delayMillis = delayMillis;
		} else {
			this.delayMillis = 500;
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			Thread.sleep(delayMillis);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		PageRouter.popPage();
	}
}
