/*
 * Parses a ranking reply by handing each element of the RankInfo array to CommunityRank.fromJson
 * and collecting the results in array order.
 */
package com.netease.eplay;

import com.netease.eplay.content.CommunityRank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取排行信息返回包。
 */
public class RankListResponse extends ServerResponse {

    // 排行信息列表
    public ArrayList rankList;

    public RankListResponse(String json) {
        super();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray rankInfo = root.getJSONArray("RankInfo");
            ArrayList result = new ArrayList();
            for (int i = 0; i < rankInfo.length(); ++i) {
                result.add(CommunityRank.fromJson(rankInfo.getJSONObject(i)));
            }
            // Assigned only after every element has converted, so a failure on any element leaves
            // rankList null.
            rankList = result;
        } catch (JSONException ex) {
            Logger.logException(ex);
        }

    }

    @Override
    public int getType() {
        return 45;
    }

}
