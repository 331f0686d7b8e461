/*
 * Sends a region code as {"Region":r} for command 0x2A. The int is passed through unchanged,
 * unlike the account request, which reads the calling code from the device.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionRequest extends BaseRequest2 {
    int region;
    public RegionRequest(int _region) {
        region = _region;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // A JSONException is logged and "{}" is returned.
        try {
            object.put("Region", region);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x2A;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof RegionRequest;
        if(b){
            // Equal when the region ints match.
            b = ((RegionRequest)o).region == this.region;
        }
        return b;
    }
}
