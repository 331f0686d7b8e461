/*
 * Builds the body for command 0x0C from a type, a text and a Pic array holding URL, height and
 * width for each ImageInfo in the list. The list is stored as passed, so later changes by the
 * caller show up in toJson and equals.
 */
package com.netease.eplay;

import android.text.TextUtils;

import com.netease.eplay.content.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureMessageRequest extends BaseRequest2 {
    int type;
    String content;
    List pictures;

    public PictureMessageRequest(int _type, String _content, List _pictures) {
        type = _type;
        content = _content;
        // A null list becomes an empty one, so toJson sends "Pic":[] and pictures is never null
        // afterwards.
        if (_pictures == null) {
            pictures = new ArrayList();
        } else {
            pictures = _pictures;
        }
    }

    @Override
    public String toJson() {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < pictures.size(); i++) {
                // Every element must be an ImageInfo for this cast.
                ImageInfo info = (ImageInfo) pictures.get(i);
                JSONObject object = new JSONObject();
                object.put("URL", info.url);
                object.put("Height", info.size.getHeight());
                object.put("Width", info.size.getWidth());
                array.put(i, object);
            }
        } catch (JSONException e) {
            Logger.logError(e);
        }
        // If a put failed mid-loop, the array keeps the entries added before it and is still
        // attached as Pic.
        JSONObject object = new JSONObject();
        try {
            object.put("Type", type);
            object.put("Content", content);
            object.put("Pic", array);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x0C;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof PictureMessageRequest;
        if(b){
            try{
                PictureMessageRequest request = (PictureMessageRequest)o;
                    // Pictures are compared with List.equals, so order counts and each pair is
                    // judged by ImageInfo.equals; any exception here yields false.
                    b = request.type == this.type &&
                            TextUtils.equals(request.content, this.content) && request.pictures.equals(this.pictures);
            }catch (Exception e){
                return false;
            }
        }
        return b;
    }
}
