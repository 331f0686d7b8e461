/*
 * Parses a reply that has a Ret code and an optional ID (type 16).
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusIdResponse extends ServerResponse {

    public int ret = -1;
    public long id = -1;

    public StatusIdResponse(String json) {
        super();
        try {
            JSONObject root = new JSONObject(json);
            this.ret = root.getInt("Ret");
            // A missing ID gives -1, the same as the field default. A missing Ret throws before
            // this line and leaves both fields at -1.
            this.id = root.optLong("ID", -1);
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    @Override
    public int getType() {
        return 16;
    }

}
