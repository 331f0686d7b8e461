/*
 * Describes a file download as a transfer request. toJson builds the action object sent for it,
 * the payload is empty, and the request type is 1.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRequest extends TransferRequest {
    String fileId;

    public DownloadRequest(String fid) {
        fileId=fid;
    }

    @Override
    public String toJson() {
        JSONObject trans = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            // The id is the file id prefixed with "1", so file id "ab" gives "1ab".
            trans.put("id","1"+fileId);
            trans.put("action", "download");
            param.put("fileid",fileId);
            trans.put("param",param);
        } catch (JSONException e) {
            // On a JSON error the error is logged and the partly filled object is still
            // serialised.
            Logger.logError(e);
        }
        return trans.toString();
    }

    @Override
    public byte[] getPayload() {
        return new byte[0];
    }

    @Override
    public int getRequestType() {
        // Type 1 makes getTimeout read the getUploadTimeout table.
        return 1;
    }
}
