/*
 * Type 95 response; the constructor ignores the JSON it receives.
 */
package com.netease.eplay;

public class RankScoreResponse extends ServerResponse {

	public RankScoreResponse(String json) {
	}

	
	@Override
	public int getType() {
		return 95;
	}
}
