/*
 * Receives the grid password from PayShortyFragment when input is finished.
 */
package com.netease.epay.sdk.ui;

public interface ShortyPwdCallback {
	public void onPasswordEntered(String password);
}
