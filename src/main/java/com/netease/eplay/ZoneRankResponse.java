/*
 * Type 94 response; the constructor ignores the JSON it receives.
 */
package com.netease.eplay;

public class ZoneRankResponse extends ServerResponse {
	public ZoneRankResponse(String json) {
	}

	@Override
	public int getType() {
		return 94;
	}
}
