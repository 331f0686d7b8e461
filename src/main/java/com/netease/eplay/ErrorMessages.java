/*
 * Turns numeric error codes into fixed English messages, optionally followed by extra detail.
 */
package com.netease.eplay;

public class ErrorMessages {

	/**
	 * Same as the two-argument form with no extra detail.
	 */
	public static String getMessage(final int errorCode) {
		return getMessage(errorCode, null);
	}
	
	/**
	 * Codes not listed here fall through to "Unknown error", the same text code 1001 gets; each
	 * check tests one exact value, so their order does not matter.
	 */
	public static String getMessage(final int errorCode, final String extraInfo) {
		String message = null;
		if (errorCode == 1) {
			message = "Eplay is not enable";
		} else if (errorCode == 2) {
			message = "Eplay is not init";
		} else if (errorCode == 3) {
			message = "Eplay is not login";
		} else if (errorCode == 4) {
			message = "Eplay login failed";
		} else if (errorCode == 5) {
			message = "Current user is not logged";
		} else if (errorCode == 10) {
			message = "Network is unavailable";
		} else if (errorCode == 11) {
			message = "Connect to server failed";
		} else if (errorCode == 12) {
			message = "Get message timeout";
		} else if (errorCode == 20) {
			message = "User is not exist";
		} else if (errorCode == 21) {
			message = "Receive wrong user info";
		} else if (errorCode == 30) {
			message = "Nickname contains dirty words";
		} else if (errorCode == 31) {
			message = "Nickname has been possessed";
		} else if (errorCode == 32) {
			message = "Nickname length excceeds the limit";
		} else if (errorCode == 33) {
			message = "Photo path or url is invalid";
		} else if (errorCode == 34) {
			message = "Photo upload error";
		} else if (errorCode == 35) {
			message = "Photo download error";
		} else if (errorCode == 1001) {
			message = "Unknown error";
		} else if (errorCode == 1000) {
			message = "Eplay runs with exception";
		} else {
			message = "Unknown error";
		}
		
		// Null or empty extra info leaves the message untouched; otherwise it follows a colon,
		// e.g. code 10 with "timeout" gives "Network is unavailable: timeout".
		if (extraInfo != null && !extraInfo.isEmpty()) {
			message = message + ": " + extraInfo;
		}
		return message;
	}
	
}
