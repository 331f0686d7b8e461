/*
 * Parses a user-info reply; when Ret is 0, UserInfo.fromJson reads the fields from the root
 * object.
 */
package com.netease.eplay;

import com.netease.eplay.content.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponse extends ServerResponse {
    public int ret = -1;
    public UserInfo info;

    public UserInfoResponse(String json) {
        super();
        try {
            JSONObject root = new JSONObject(json);
            // optInt turns a missing Ret into 0, so ret stays -1 only when the text itself is not
            // valid JSON.
            ret = root.optInt("Ret", 0);
            if (ret == 0) {
                info = UserInfo.fromJson(root);
            }
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 18;
    }

}
