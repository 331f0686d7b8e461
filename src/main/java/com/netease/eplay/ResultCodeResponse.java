/*
 * Parses a reply that carries only a Ret code (type 11).
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodeResponse extends ServerResponse {

    public int ret;

    public ResultCodeResponse(String json) {
        super();

        try {
            JSONObject root = new JSONObject(json);
            // Ret is required; if it is missing or the JSON is bad, ret stays at its default 0.
            ret = root.getInt("Ret");
        } catch (JSONException ex) {
            Logger.logException(ex);
        }

    }

    @Override
    public int getType() {
        return 11;
    }

}
