/*
 * Implemented by presenters; PayPwdFragment passes the encrypted password here.
 */
package com.netease.epay.sdk.ui;

public interface PwdCallback {
	public void onPasswordEntered(String password);// 输入密码后回调此接口
}
