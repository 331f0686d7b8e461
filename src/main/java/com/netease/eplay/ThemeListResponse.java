/*
 * Parses a theme-list reply (type 41) into an update time and two post lists, A zone and B zone,
 * each sorted by the entries' Index values. ReadPostTracker reads these lists and hands the whole
 * response to ActivityLauncher for saving.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取主题列表包
 */
public class ThemeListResponse extends ServerResponse {

    // 返回码
    public int ret;

    // 更新时间
    public long updateTime;

    // A区主题列表
    public ArrayList aZonePosts;

    // B区主题列表
    public ArrayList bZonePosts;

    public ThemeListResponse(String json) {
        super();
        try {
            JSONObject root = new JSONObject(json);
            // A missing Ret defaults to 0, so a body with no Ret is parsed as a success.
            ret = root.optInt("Ret", 0);
            if (ret == 0) {
                // UpdateTime is read with optLong, so it defaults to 0 when absent.
                updateTime = root.optLong("UpdateTime", 0);

                // The TreeMap orders posts by Index, so A-zone entries with Index 5 then 2 end up
                // as post 2 followed by post 5. A repeated Index keeps the later post.
                TreeMap posts = new TreeMap();
                if (root.has("AZone")) {
                    JSONArray aZone = root.getJSONArray("AZone");
                    for (int i = 0; i < aZone.length(); ++i) {
                        JSONObject md = aZone.getJSONObject(i);
                        PostContent post = new PostContent(md);
                        posts.put(md.getInt("Index"), post);
                    }
                    // Built only after all A-zone entries have parsed; a zone key that is absent
                    // leaves that zone's list null.
                    aZonePosts = new ArrayList();
                    for (Integer i : (Set<Integer>) posts.keySet()) {
                        PostContent post = (PostContent) posts.get(i);
                        aZonePosts.add(post);
                    }
                }

                // Emptying the shared map keeps A-zone posts out of the B-zone list.
                posts.clear();
                if (root.has("BZone")) {
                    JSONArray bZone = root.getJSONArray("BZone");
                    for (int i = 0; i < bZone.length(); ++i) {
                        JSONObject md = bZone.getJSONObject(i);
                        PostContent post = new PostContent(md);
                        posts.put(md.getInt("Index"), post);
                    }
                    // A failure while reading the B zone still leaves an already built aZonePosts
                    // in place.
                    bZonePosts = new ArrayList();
                    for (Integer i : (Set<Integer>) posts.keySet()) {
                        PostContent post = (PostContent) posts.get(i);
                        bZonePosts.add(post);
                    }
                }
            }

        } catch (JSONException ex) {
            Logger.logException(ex);
        }

    }

    @Override
    public int getType() {
        return 41;
    }

}
