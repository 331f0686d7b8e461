/*
 * Builds the client-description body for command 0x31 from three values: a fixed PhoneOSType of 1,
 * the device advertising id read at serialization time, and the UI type given to the constructor.
 */
package com.netease.eplay;

import com.netease.eplay.util.DeviceInfo;
import com.netease.eplay.util.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfoRequest extends BaseRequest2 {
    private int uiType;

    public ClientInfoRequest(int uiType) {
        this.uiType = uiType;
    }
    @Override
    public String toJson() {
        // The advertising id is looked up on every toJson call rather than stored, so it takes no
        // part in equals.
        String adid = DeviceInfo.getAdvertisingId(ResourceUtils.getContext());

        JSONObject object = new JSONObject();
        try {
            object.put("PhoneOSType", 1);
            object.put("IDFA", adid);
            object.put("UIType", uiType);
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x31;
    }

    @Override
    public boolean needsAuth() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof ClientInfoRequest;
        if(b){
            // Only uiType decides equality.
            b = ((ClientInfoRequest)o).uiType == this.uiType;
        }
        return b;
    }
}
