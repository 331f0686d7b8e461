/*
 * Interprets a JSON result whose "status" field must be "success" or "failure", either as a
 * boolean or as a short status code paired with a uid.
 */
package com.netease.mpay;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser {

    /**
     * Maps success to "succ" and failure to "fail", and any other status throws JSONException. uid
     * stays empty when extra_info is absent, but an extra_info object without a uid throws.
     */
    public ParseResult parseResult(JSONObject result) throws JSONException {
        String status = result.getString("status");
        String uid = "";
        String pay_status = "";
        JSONObject extra_info = result.optJSONObject("extra_info");
        if (extra_info != null) {
            uid = extra_info.getString("uid");
        }

        if (status.equals("success")) {
            pay_status = "succ";
        } else if (status.equals("failure")) {
            pay_status = "fail";
        }else {
            throw new JSONException(result.toString() + " parse error");
        }

        return new ParseResult(pay_status, uid);
    }


    /**
     * Applies the same status rule as parseResult without reading extra_info.
     */
    public boolean isSuccess(JSONObject result) throws JSONException {
        boolean result_new;
        String status = result.getString("status");
        if (status.equals("success")) {
            result_new = true;
        } else if (status.equals("failure")) {
            result_new = false;
        } else {
            throw new JSONException(result.toString() + " parse error");
        }

        return result_new;
    }

    public class ParseResult {
        public ParseResult(String status, String uid) {
            this.status = status;
            this.uid = uid;
        }

        public String status;
        public String uid;
    }

}
