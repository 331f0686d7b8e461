/*
 * Turns a friend-online notice (type 24) into a Friend, using the same FromUID, FromName and
 * FromPhoto layout as the invite notice.
 */
package com.netease.eplay;

import com.netease.eplay.content.Friend;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendOnlineNotice extends ServerResponse {

    public Friend friend;

    public FriendOnlineNotice(String json) {
        super();

        try {
            JSONObject root = new JSONObject(json);
            Friend f = new Friend();
            f.uid = root.getInt("FromUID");
            f.name = root.getString("FromName");
            f.photo = root.getString("FromPhoto");
            // Set only once every key has been read; a missing key leaves friend null.
            friend = f;
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 24;
    }

}
