/*
 * Parses an error reply (type 999) into a message id and an error id, and reports them through the
 * ServerResponse error accessors.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponse extends ServerResponse {

    public int msgId;
    public int errorId;

    public ErrorResponse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            msgId = root.getInt("MsgID");
            errorId = root.getInt("ErrorID");
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 999;
    }

    @Override
    public boolean hasError() {
        // A reply without ErrorID keeps errorId at 0, so no error is reported. For example, with
        // MsgID 7 present and ErrorID absent, msgId is 7 and hasError returns false.
        return errorId != 0;
    }

    @Override
    public int getMsgId() {
        return msgId;
    }

    @Override
    public int getErrorId() {
        return errorId;
    }

}
