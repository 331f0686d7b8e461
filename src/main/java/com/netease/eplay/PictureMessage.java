/*
 * Request that serialises a message id, type, text and attached images into JSON, under command id
 * 14 and requiring authentication. toJson first builds the picture array from ImageInfo entries,
 * then wraps it with the message fields. equals compares all four fields and treats any exception
 * during the comparison as inequality.
 */
package com.netease.eplay;

import android.text.TextUtils;

import com.netease.eplay.content.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureMessage extends BaseRequest2{
    long messageId;
    int messageType;
    String content;
    List pics;

    public PictureMessage(long aMessageId,int aMessageType,String aContent, List aPics) {
        this.messageId=aMessageId;
        this.messageType=aMessageType;
        this.content=aContent;
        // A null picture list is replaced by an empty one, so toJson and equals call pics methods
        // without a null check.
        if (aPics!=null)
            this.pics=aPics;
        else
            this.pics=new ArrayList();
    }

    @Override
    public String toJson() {
        JSONArray aPic=new JSONArray();
        try {
            for (int i=0;i<pics.size();i++){
                // Each entry must be an ImageInfo. Another type throws ClassCastException, which
                // the catch below does not handle.
                ImageInfo info= (ImageInfo) pics.get(i);
                JSONObject obj=new JSONObject();
                obj.put("URL",info.url);
                obj.put("Height",info.size.getHeight());
                obj.put("Width",info.size.getWidth());
                // The try surrounds the whole loop, so a JSON error skips the remaining images but
                // still sends the array built so far.
                aPic.put(i,obj);
            }
        } catch (JSONException e) {
            Logger.logError(e);
        }
        JSONObject jaPic = new JSONObject();
        try {
            jaPic.put("ID", messageId);
            jaPic.put("Type",messageType);
            jaPic.put("Content", content);
            // An empty list produces an empty Pic array rather than omitting the key.
            jaPic.put("Pic",aPic);
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return jaPic.toString();
    }

    @Override
    public int getCmdId() {
        return 14;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals (Object other) {
        boolean isEqual = this == other;
        if (!isEqual && (other instanceof PictureMessage)) {
            PictureMessage that = (PictureMessage) other;
            try {
                // TextUtils.equals treats two null contents as equal. The picture lists are
                // compared element by element in order.
                isEqual = that.messageId == this.messageId
                        && that.messageType==this.messageType
                        && TextUtils.equals(that.content, this.content)
                        && that.pics.equals(this.pics);
            } catch (Exception e) {
                // Any exception thrown while comparing, such as from a picture's equals, makes the
                // messages unequal.
                isEqual = false;
            }
        }
        return isEqual;
    }

}
