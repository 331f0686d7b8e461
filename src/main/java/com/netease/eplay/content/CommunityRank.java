package com.netease.eplay.content;

import org.json.JSONObject;

/**
 * One rank of the community's rules: its level, name and the experience it takes.
 */
public class CommunityRank {
    public int level;
    public String name;
    public int minExp;
    public String description;

    public static CommunityRank fromJson(JSONObject json) {
        CommunityRank rank = new CommunityRank();
        rank.level = json.optInt("Level", 0);
        rank.name = json.optString("Name", "");
        rank.minExp = json.optInt("MinExp", 0);
        rank.description = json.optString("Description", "");
        return rank;
    }
}
