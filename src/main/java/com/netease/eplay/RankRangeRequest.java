/*
 * Command 93 request, auth required, carrying a rank id, a zone id, a begin rank and a length,
 * written as RankID, ZoneID, BeginRank and RankLength.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class RankRangeRequest extends BaseRequest2 {
	private int rankId;
	private int zoneId;
	private int beginRank;
	private int rankLength;

	/**
	 * start goes to BeginRank and length to RankLength unchanged; e.g. (7, 2, 1, 10) sends RankID
	 * 7, ZoneID 2, BeginRank 1 and RankLength 10.
	 */
	public RankRangeRequest(int rankId, int zoneId, int start, int length) {
		this.rankId = rankId;
		this.zoneId = zoneId;
		beginRank = start;
		rankLength = length;
	}

	@Override
	public String toJson() {
		JSONObject j = new JSONObject();
		try {
			j.put("RankID", rankId);
			j.put("ZoneID", zoneId);
			j.put("BeginRank", beginRank);
			j.put("RankLength", rankLength);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 93;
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
		} else if(obj instanceof RankRangeRequest) {
			RankRangeRequest r = (RankRangeRequest)obj;
			// All four fields must match for equality; null or another class gives false.
			if(r.rankId != this.rankId || r.zoneId != this.zoneId || r.beginRank != this.beginRank || r.rankLength != this.rankLength) {
				ret = false; // not same
			} 
		} else {
			ret = false; //not instance of RankRangeRequest or is null
		}
		return ret;
	}
}
