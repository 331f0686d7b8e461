/*
 * Chooses an upload response class from the header JSON's id: a first character of 1, 2 or 0 picks
 * image, file or upload-file parsing, and anything else, or a null or unparsable header, gives
 * null.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class ResponseParser {

    static public ResponseParser parse (String head, byte[] data) {
        if (null == head || null == data) {
            return null;
        }

        String resType = "";
        try {
            JSONObject j = new JSONObject(head);
            resType = j.getString("id");
        } catch (JSONException e) {
            return null;
        }

        if (null == resType || resType.length() < 1) {
            return null;
        }

        // the first character of the id selects the response kind
        Integer iType =  Integer.parseInt(resType.substring(0, 1));

        switch (iType) {
            case 1:
                return new ImageUploadResponse(head, data);

            case 2:
                return new FileUploadResponse(head, data);

            // Only this kind is built from the header alone; the byte data is not passed on.
            case 0:
                return new UploadFileResponse(head);

            default:
                return null;
        }
    }
}
