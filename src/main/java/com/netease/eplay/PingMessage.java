/*
 * Ping request that sends its type as JSON under command id 99 and requires authentication.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class PingMessage extends BaseRequest2 {

    private int type;

    public PingMessage(int aType) {
        this.type=aType;
    }

    @Override
    public int getCmdId() {
        return 99;
    }

    @Override
    public String toJson() {
        JSONObject jpos = new JSONObject();
        try {
            jpos.put("Type",type);
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return jpos.toString();
    }

    @Override
    public boolean needsAuth() {
        return true;
    }


    @Override
    public boolean equals (Object other) {
        boolean isEqual = false;


        if (other instanceof PingMessage) {
            isEqual = true;
        }

        return isEqual;
    }

}
