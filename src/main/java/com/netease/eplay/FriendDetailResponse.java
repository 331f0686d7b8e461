/*
 * Parses a friend-detail reply. On Ret 0 it builds a Friend from UID, Name and UserPhoto; on any
 * other Ret it keeps only the Name and friend stays null.
 */
package com.netease.eplay;

import com.netease.eplay.content.Friend;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendDetailResponse extends ServerResponse {

    /**
     * Stays -1 when the JSON cannot be parsed or Ret is missing, so those cases differ from any
     * Ret the server actually sent.
     */
    public int ret = -1;
    public Friend friend;
    public String name;

    public FriendDetailResponse(String json) {
        super();

        try {
            JSONObject root = new JSONObject(json);
            ret = root.getInt("Ret");
            if (ret == 0) {
                Friend f = new Friend();
                f.uid = root.getInt("UID");
                f.name = root.getString("Name");
                f.photo = root.getString("UserPhoto");
                friend = f;
            } else {
                name = root.getString("Name");
            }
        } catch (JSONException ex) {
            Logger.logException(ex);
        }

    }

    @Override
    public int getType() {
        return 31;
    }

}
