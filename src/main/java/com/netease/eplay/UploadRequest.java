/*
 * Describes an image upload from an in-memory buffer. toJson builds an uploadbybuff action
 * carrying the image size and a fixed jpeg format. getPayload hands back the byte array, and the
 * request type is 0.
 */
package com.netease.eplay;

import com.netease.eplay.util.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadRequest extends TransferRequest{
    private String fileId;
    private byte[] data;
    private Size size;

    public UploadRequest(String fileId, byte[] data, Size size) {
        this.fileId = fileId;
        this.data = data;
        this.size = size;
    }

    @Override
    public String toJson() {
        JSONObject trans = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            // The id is "0" plus the file id. Unlike the download and thumbnail requests, the file
            // id is not also placed in param.
            trans.put("id","0"+this.fileId);
            trans.put("action", "uploadbybuff");
            // A null size throws NullPointerException, which the JSONException catch does not
            // handle.
            param.put("width",size.getWidth());
            param.put("height",size.getHeight());
            param.put("format","jpeg");
            trans.put("param",param);
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return trans.toString();
    }

    @Override
    public byte[] getPayload() {
        // Returns the stored array itself, so changes made to it after construction are what gets
        // sent.
        return data;
    }

    @Override
    public int getRequestType() {
        // Type 0 makes getTimeout read the getDownloadTimeout table.
        return 0;
    }
}
