package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the games the community recommends (reply 71, CrossPromotionResponse), with the update time of the
 * list the client has.
 */
public class CrossPromotionRequest extends BaseRequest2 {
    long updateTime;

    public CrossPromotionRequest(long _updateTime) {
        updateTime = _updateTime;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("UpdateTime", updateTime);
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 71;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }
}
