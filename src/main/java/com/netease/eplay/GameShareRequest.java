/*
 * Command 996 request, sent without auth, naming a target game; toJson adds this app's game id,
 * the device advertising id and PhoneOSType 1.
 */
package com.netease.eplay;

import com.netease.eplay.util.DeviceInfo;
import com.netease.eplay.util.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cmd 03e4
 */
public class GameShareRequest extends BaseRequest2 {

	int toGameId;

	public GameShareRequest(int id) {
		toGameId = id;
	}

	@Override
	public String toJson() {
		// Both ids are read each time toJson runs, not at construction, so they reflect the
		// current config and context.
		int gameId = ConfigManager.getInstance().getGameId();
        String adId = DeviceInfo.getAdvertisingId(ResourceUtils.getContext());
		JSONObject j = new JSONObject();
		try {
			j.put("FromGameID", gameId);
			j.put("ToGameID", toGameId);
			j.put("PhoneOSType", 1);
			j.put("IDFA", adId);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 996;
	}

	@Override
	public boolean needsAuth() {
		return false;
	}

	/**
	 * Equality looks only at toGameId, since the other sent values are not stored in the object.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean ret = true;
		if(this == obj) {
			ret = true; //is the same request
		} else if(obj instanceof GameShareRequest) {
			GameShareRequest r = (GameShareRequest)obj;
			if(r.toGameId != this.toGameId) {
				ret = false; // not same
			}
		} else {
			ret = false; //not instance of GameShareRequest or is null
		}
		return ret;
	}
}
