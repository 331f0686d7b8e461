/*
 * Command 508 request, auth required, that sends one theme type as ThemeType; equality needs the
 * theme types to match.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeRequest extends BaseRequest2 {

	int themeType;

	public ThemeRequest(int type) {
		themeType = type;
	}

	@Override
	public String toJson() {
		JSONObject j = new JSONObject();
		try {
			j.put("ThemeType", themeType);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 508;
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
		} else if(obj instanceof ThemeRequest) {
			ThemeRequest r = (ThemeRequest)obj;
			// Only themeType is compared, as it is the sole field; null or another class gives
			// false.
			if(r.themeType != this.themeType) {
				ret = false; // not same
			}
		} else {
			ret = false; //not instance of ThemeRequest or is null
		}
		return ret;
	}
}
