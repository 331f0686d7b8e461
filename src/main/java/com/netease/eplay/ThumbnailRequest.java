/*
 * Describes a thumbnail download for a file at a requested width, height and format. toJson builds
 * the action object, the payload is empty, and request type 2 gives the fixed 15-second timeout.
 */
package com.netease.eplay;

import com.netease.eplay.util.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class ThumbnailRequest extends TransferRequest {
    String fileId;
    Size size;
    String format;

    public ThumbnailRequest(String fid,Size asize,String aformat) {
        fileId=fid;
        size=asize;
        format=aformat;
    }

    @Override
    public String toJson() {
        JSONObject trans = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            // The id is the file id prefixed with "2", so "ab" gives "2ab".
            trans.put("id","2"+fileId);
            trans.put("action", "downloadthumbnail");
            param.put("fileid",fileId);
            // A null size throws NullPointerException here, and the JSONException catch does not
            // cover it.
            param.put("width",size.getWidth());
            param.put("height",size.getHeight());
            param.put("format",format);
            trans.put("param",param);
        } catch (JSONException e) {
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
        return 2;
    }
}
