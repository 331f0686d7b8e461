/*
 * Parses the session-key reply (type 1000) into a declared key length and the key string.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionKeyResponse extends ServerResponse {

    public int keyLen;
    public String sessionKey;

    public SessionKeyResponse(String json) {
        super();

        try {
            JSONObject root = new JSONObject(json);
            this.keyLen = root.getInt("KeyLen");
            // Both values are stored as received; keyLen is not compared with the string's length.
            this.sessionKey = root.getString("SessionKey");
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 1000;
    }

}
