/*
 * Type 98 response; the constructor ignores the JSON it receives.
 */
package com.netease.eplay;

public class ChannelStatusResponse extends ServerResponse {
	public ChannelStatusResponse(String json) {
	}

	@Override
	public int getType() {
		return 98;
	}
}
