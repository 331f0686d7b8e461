/*
 * Parses a like-list reply into UserLike objects carrying each liker's UID, name, like time and
 * photo, in array order.
 */
package com.netease.eplay;

import com.netease.eplay.content.UserLike;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLikeListResponse extends ServerResponse {

    public ArrayList likes;

    public UserLikeListResponse(String json) {
        super();

        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.getJSONArray("Like");
            ArrayList result = new ArrayList();
            for (int i = 0; i < array.length(); ++i) {
                JSONObject item = array.getJSONObject(i);
                UserLike like = new UserLike();
                // All four keys are required; a missing one in any element aborts the loop.
                like.uid = item.getInt("UID");
                like.name = item.getString("Name");
                like.likeTime = item.getLong("LikeTime");
                like.photo = item.getString("UserPhoto");
                result.add(like);
            }
            // The list is published only after the loop, so such a failure leaves likes null.
            likes = result;
        } catch (JSONException ex) {
            Logger.logException(ex);
        }

    }

    @Override
    public int getType() {
        return 20;
    }

}
