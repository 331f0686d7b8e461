/*
 * Command 94 request, auth required, carrying a rank id, a zone id and a length, written as
 * RankID, ZoneID and RankLength; equality needs all three to match.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class RankLengthRequest extends BaseRequest2 {
	private int rankId;
	private int zoneId;
	private int rankLength;

	/**
	 * Values are stored as given, with no range check.
	 */
	public RankLengthRequest(int rankId, int zoneId, int length) {
		this.rankId = rankId;
		this.zoneId = zoneId;
		rankLength = length;
	}

	@Override
	public String toJson() {
		JSONObject j = new JSONObject();
		try {
			j.put("RankID", rankId);
			j.put("ZoneID", zoneId);
			j.put("RankLength", rankLength);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 94;
	}

	@Override
	public boolean needsAuth() {
		return true;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean ret = true;
		if(this == obj) {
			ret = true; //is the same request
		} else if(obj instanceof RankLengthRequest) {
			RankLengthRequest r = (RankLengthRequest)obj;
			// Compares every field toJson sends, so two requests with the same body are equal.
			if(this.rankId != r.rankId || this.zoneId != r.zoneId || this.rankLength != r.rankLength) {
				ret = false; // not same
			} 
		} else {
			ret = false; //not instance of RankLengthRequest or is null
		}
		return ret;
	}
}
