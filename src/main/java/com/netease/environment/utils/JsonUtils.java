/*
 * Builds the detection result as a JSON string with code, message and id. A null message or id
 * makes JSONObject.put remove that key, so the string then lacks it.
 */
package com.netease.environment.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具
 * 
 */
public class JsonUtils {

    private static final String TAG = JsonUtils.class.getSimpleName();

    /**
     * 检测结果：{"code": 结果码, "message": 说明, "id": 命中的规则 id}
     */
    public static String getResultJsonString(int code, String message, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", message);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            LogUtils.error(TAG, e.toString());
        }
        // Keys put before a failure are still in the returned string.
        return jsonObject.toString();
    }
}
