/*
 * Sends a long update time as {"UpdateTime":t} for command 0x29; the value is stored and sent
 * unchanged, with no unit conversion.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTimeRequest extends BaseRequest2 {
    long updateTime;

    public UpdateTimeRequest(long _updateTime) {
        updateTime = _updateTime;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // Errors are logged and "{}" is returned.
        try {
            object.put("UpdateTime", updateTime);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x29;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof UpdateTimeRequest;
        if(b){
            // Equal when the long values match exactly.
            b = ((UpdateTimeRequest)o).updateTime == this.updateTime;
        }
        return b;
    }
}
