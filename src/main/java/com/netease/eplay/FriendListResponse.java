/*
 * Parses a friend-list reply into an ArrayList of Friend objects, one per element of the Friend
 * array, in array order.
 */
package com.netease.eplay;

import com.netease.eplay.content.Friend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListResponse extends ServerResponse {

    public ArrayList friends; // []Friend

    public FriendListResponse(String json) {
        super();

        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.getJSONArray("Friend");
            ArrayList result = new ArrayList();
            for (int i = 0; i < array.length(); ++i) {
                JSONObject item = array.getJSONObject(i);
                Friend f = new Friend();
                f.uid = item.getInt("UID");
                f.name = item.getString("Name");
                f.photo = item.getString("UserPhoto");
                // Account is optional and becomes an empty string when absent, while UID, Name and
                // UserPhoto are required.
                f.account = item.optString("Account");
                result.add(f);
            }
            // Assigned only after the loop, so one bad element leaves friends null instead of
            // holding a partial list.
            friends = result;
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 30;
    }

}
