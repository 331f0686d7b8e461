/*
 * Parses a theme-detail reply into an optional PostContent for the theme and a list of
 * ReplyContent objects, in array order.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.ReplyContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取主题详情返回包。
 */
public class ThemeDetailResponse extends ServerResponse {

    // 主题内容
    public PostContent themeDetail;

    // 回复列表
    public ArrayList replies;

    public ThemeDetailResponse(String json) {
        super();
        try {
            JSONObject root = new JSONObject(json);
            PostContent td = null;
            // Without a ThemeDetail key the theme stays null, but the replies are still read.
            if (root.has("ThemeDetail")) {
                JSONObject o = root.getJSONObject("ThemeDetail");
                td = new PostContent(o);
            }
            JSONArray reply = root.getJSONArray("Reply");
            ArrayList rs = new ArrayList();
            for (int i = 0; i < reply.length(); ++i) {
                JSONObject json_reply = reply.getJSONObject(i);
                rs.add(new ReplyContent(json_reply));
            }
            // Both fields are set together after the loop. A failure in any reply therefore leaves
            // themeDetail null as well, even when the theme itself parsed.
            themeDetail = td;
            replies = rs;
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 15;
    }

}
