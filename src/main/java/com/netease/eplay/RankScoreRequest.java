/*
 * Command 95 request, auth required, carrying a rank id, a zone id and a score, written as RankID,
 * ZoneID and Score.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class RankScoreRequest extends BaseRequest2 {
	private int rankId;
	private int zoneId;
	private int score;

	/**
	 * Values are stored as given, with no range check.
	 */
	public RankScoreRequest(int rankId, int zoneId, int score) {
		this.rankId = rankId;
		this.zoneId = zoneId;
		this.score = score;
	}

	@Override
	public String toJson() {
		JSONObject j = new JSONObject();
		try {
			j.put("RankID", rankId);
			j.put("ZoneID", zoneId);
			j.put("Score", score);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 95;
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
		} else if(obj instanceof RankScoreRequest) {
			RankScoreRequest r = (RankScoreRequest)obj;
			// Compares every field toJson sends, so two requests with the same body are equal;
			// null or another class gives false.
			if(this.rankId != r.rankId || this.zoneId != r.zoneId || this.score != r.score) {
				ret = false; // not same
			} 
		} else {
			ret = false; //not instance of RankScoreRequest or is null
		}
		return ret;
	}
}
