/*
 * Request carrying a type and a long id as the JSON fields nType and llID. It uses command id 997
 * and is sent without authentication.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedIdMessage extends BaseRequest2 {

    private int type;
    private long id;

    public TypedIdMessage(final int aType, final long aId) {
        this.type=aType;
        this.id=aId;
    }

    @Override
    public int getCmdId() {
        return 997;
    }

    @Override
    public String toJson() {
        JSONObject jpos = new JSONObject();
        try {
            jpos.put("nType",type);
            jpos.put("llID",id);
        } catch (JSONException e) {
            // If a put fails, the error is logged and the object is serialised with whatever
            // fields were set.
            Logger.logError(e);
        }
        return jpos.toString();
    }

    @Override
    public boolean needsAuth() {
        // Unlike PingMessage, PongMessage and PictureMessage, this request returns false.
        return false;
    }


    @Override
    public boolean equals (Object other) {
        boolean isEqual = this == other;

        if (!isEqual && (other instanceof TypedIdMessage)) {
            TypedIdMessage that = (TypedIdMessage) other;
            isEqual = that.type == this.type && that.id==this.id;
        }
        return isEqual;
    }

}
