package com.netease.eplay.content;

import org.json.JSONObject;

/**
 * The community rank a user holds, read from "RankLevel" and "RankName" of a user object; level 0 is no rank.
 */
public class UserCommunityRank {
    public int level;
    public String name;

    public static UserCommunityRank fromJson(JSONObject json) {
        UserCommunityRank rank = new UserCommunityRank();
        rank.level = json.optInt("RankLevel", 0);
        rank.name = json.optString("RankName", "");
        return rank;
    }

    /** Ranks from level 1 on carry a badge; level 0 is a plain user. */
    public static boolean isRankedUser(CommunityRank rank) {
        return rank != null && rank.level > 0;
    }
}
