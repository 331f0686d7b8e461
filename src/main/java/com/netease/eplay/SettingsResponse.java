package com.netease.eplay;

public class SettingsResponse extends ServerResponse {

	/**
	 * The json argument is ignored. This response carries nothing beyond its type.
	 */
	public SettingsResponse(String json) {

	}

	@Override
	public int getType() {
		return 97;
	}
}
