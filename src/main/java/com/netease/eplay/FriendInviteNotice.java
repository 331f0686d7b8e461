/*
 * Turns an incoming friend-invite notice (type 22) into a Friend built from the sender's FromUID,
 * FromName and FromPhoto.
 */
package com.netease.eplay;

import com.netease.eplay.content.Friend;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInviteNotice extends ServerResponse {

    public Friend friend;

    public FriendInviteNotice(String json) {
        super();

        try {
            JSONObject root = new JSONObject(json);
            Friend f = new Friend();
            f.uid = root.getInt("FromUID");
            f.name = root.getString("FromName");
            f.photo = root.getString("FromPhoto");
            // Assigned only after all three keys are read, so a missing key leaves friend null
            // rather than half-filled.
            friend = f;
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 22;
    }

}
