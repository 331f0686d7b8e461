/*
 * Runs the wrapped retry action after the delay, passing along the view that was originally
 * clicked.
 */
package com.netease.eplay;

import android.view.View;

class RetryClickTask implements Runnable {
	final View view;
	final RetryClickListener parent;

	RetryClickTask(RetryClickListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void run() {
		parent.listener.onClick(view);
	}
}
