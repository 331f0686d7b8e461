/*
 * Parses a reply holding a single string ID (type 42); id stays null if ID is missing or the JSON
 * is malformed.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class IdResponse extends ServerResponse {

    public String id;

    public IdResponse(String json) {
        super();

        try {
            JSONObject root = new JSONObject(json);
            id = root.getString("ID");
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 42;
    }

}
