/*
 * Callbacks for an input view: start, receive an input string, stop.
 */
package com.netease.epay.sdk.ui;

public interface PayInputView {
	public void onStart();

	public void onInput(String inputResult);

	public void onStop();
}
