/*
 * Parses a switch reply (type 48) holding one integer flag read from WdURLEnableAndroid.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class WebUrlSwitchResponse extends ServerResponse {

    public int wdUrlEnabled;

    public WebUrlSwitchResponse(String json) {
        super();

        try {
            JSONObject root = new JSONObject(json);
            // optInt gives 0 when the key is absent, so only malformed JSON reaches the catch. The
            // raw int is kept rather than converted to a boolean.
            wdUrlEnabled = root.optInt("WdURLEnableAndroid");
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 48;
    }
}
