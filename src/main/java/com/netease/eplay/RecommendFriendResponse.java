/*
 * Parses a recommended-friends reply into an ArrayList of Friend objects built from UID, Name and
 * UserPhoto, in array order.
 */
package com.netease.eplay;

import com.netease.eplay.content.Friend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFriendResponse extends ServerResponse {

    public ArrayList recommendFriends; // []Friend

    public RecommendFriendResponse(String json) {
        super();

        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.getJSONArray("RecommendFriend");
            ArrayList result = new ArrayList();
            for (int i = 0; i < array.length(); ++i) {
                JSONObject item = array.getJSONObject(i);
                Friend f = new Friend();
                f.uid = item.getInt("UID");
                f.name = item.getString("Name");
                f.photo = item.getString("UserPhoto");
                // Unlike the friend-list reply, Account is not read here, so each Friend's account
                // is never set.
                result.add(f);
            }
            // Assigned only after the loop, so a missing key in any element leaves
            // recommendFriends null.
            recommendFriends = result;
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 29;
    }

}
