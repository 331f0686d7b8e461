/*
 * Integer codes for the payment modes; the fragments assign these to payMode.
 */
package com.netease.epay.sdk.ui;

// payment modes
public class PayModes {
	public static int shortyMode = 1;
	public static int payPwdMode = 2;
	public static int thirdPartyMode = 3;
}
