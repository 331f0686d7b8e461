/*
 * Reads an optional Ret and a required long topic ID.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取专题ID返回。
 */
public class TopicIdResponse extends ServerResponse {
    // 返回码
    public int ret;

    // 话题ID
    public long id;

    public TopicIdResponse(String json) {
        super();

        try {
            JSONObject root = new JSONObject(json);
            ret = root.optInt("Ret");
            // Without ID the catch leaves id at 0, while ret already holds either the parsed value
            // or its default 0.
            id = root.getLong("ID");
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 43;
    }
}
