/*
 * Type 93 response; the constructor ignores the JSON it receives.
 */
package com.netease.eplay;

public class RankPageResponse extends ServerResponse {
	public RankPageResponse(String json) {
	}

	@Override
	public int getType() {
		return 93;
	}
}
