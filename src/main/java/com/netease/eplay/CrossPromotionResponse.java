/*
 * Parses a cross-promotion reply. When Ret is 0 it reads the update time and builds a list of
 * RecommendGames ordered by each entry's Index.
 */
package com.netease.eplay;

import android.util.SparseArray;

import com.netease.eplay.content.RecommendGames;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossPromotionResponse extends ServerResponse {

    public int ret;
    public long updateTime;
    public ArrayList crossPromotions;

    public CrossPromotionResponse(String json) {
        super();
        try {
            JSONObject root = new JSONObject(json);
            ret = root.optInt("Ret", 0);
            if (ret == 0) {
                updateTime = root.optLong("UpdateTime", 0);
                JSONArray array = root.getJSONArray("CrossPromotion");
                // SparseArray keeps its keys sorted, and append acts like put for a key that is
                // not larger than the last one. So entries with Index 3, 1, 2 come out as 1, 2, 3,
                // and a repeated Index keeps its last entry.
                SparseArray games = new SparseArray();
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject o = array.getJSONObject(i);
                    RecommendGames r = new RecommendGames();
                    r.index = o.getInt("Index");
                    r.name = o.getString("Name");
                    r.icon = o.getString("Icon");
                    r.description = o.getString("Description");
                    r.download = o.getString("Download");
                    games.append(r.index, r);
                }
                // The list is built only after every entry has parsed, so a missing field in any
                // entry leaves crossPromotions null. It is also null whenever Ret is non-zero.
                crossPromotions = new ArrayList();
                for (int i = 0; i < games.size(); ++i) {
                    crossPromotions.add(games.valueAt(i));
                }
            }
        } catch (JSONException ex) {
            // Marks a parse failure with -1, which differs from the 0 that a missing Ret gives.
            ret = -1;
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 71;
    }
}
