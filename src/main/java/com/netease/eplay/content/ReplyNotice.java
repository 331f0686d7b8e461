/*
 * Parses a reply notification from a server JSON object into the target item (ToID, ToContent,
 * ToPic) and the reply to it (FromID, FromName, FromContent, FromPic, floor and new-reply count).
 * Both picture arrays are walked the same way, and each element becomes an ImageInfo built from a
 * URL and a Size. Keys read with get methods are required, so a missing key or a wrong type throws
 * JSONException and no partial object is returned.
 */
package com.netease.eplay.content;

import com.netease.eplay.util.Size;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyNotice extends ContentStub {
    public long toId;
    public String toContent;
    public ArrayList toPics;
    public long fromId;
    public int newRepliesNum;
    public String fromName;
    public String fromContent;
    public ArrayList fromPics;
    public int fromFloor;

    public static ReplyNotice fromJson(JSONObject jsonObject) throws JSONException {
        ReplyNotice replyNotice;
        replyNotice = new ReplyNotice();
        replyNotice.toId = jsonObject.getLong("ToID");
        replyNotice.toContent = jsonObject.getString("ToContent");
        // ToPic must be present, but an empty array leaves toPics as an empty list rather than
        // null.
        JSONArray jsonArray = jsonObject.getJSONArray("ToPic");
        replyNotice.toPics = new ArrayList();
        int i = 0;
        while (i < jsonArray.length()) {
            JSONObject object = jsonArray.getJSONObject(i);
            String imageUrl = object.getString("URL");
            // A missing Width or Height becomes 0 instead of failing; URL stays mandatory.
            int width = object.optInt("Width", 0);
            int height = object.optInt("Height", 0);
            ImageInfo imageInfo = new ImageInfo(imageUrl, new Size(width, height));
            replyNotice.toPics.add(imageInfo);
            i += 1;
        }
        replyNotice.fromId = jsonObject.getLong("FromID");
        replyNotice.fromName = jsonObject.getString("FromName");
        replyNotice.fromContent = jsonObject.getString("FromContent");
        // Without NewRepliesNum or FromFloor the value defaults to 1, so a bare notice reads as
        // one new reply on floor 1.
        replyNotice.newRepliesNum = jsonObject.optInt("NewRepliesNum", 1);
        replyNotice.fromFloor = jsonObject.optInt("FromFloor", 1);
        JSONArray fromPicArr = jsonObject.getJSONArray("FromPic");
        replyNotice.fromPics = new ArrayList();
        int fromPicIdx = 0;
        while (fromPicIdx < fromPicArr.length()) {
            JSONObject object = fromPicArr.getJSONObject(fromPicIdx);
            String imageUrl = object.getString("URL");
            int width = object.optInt("Width", 0);
            int height = object.optInt("Height", 0);
            ImageInfo imageInfo = new ImageInfo(imageUrl, new Size(width, height));
            replyNotice.fromPics.add(imageInfo);
            fromPicIdx = fromPicIdx + 1;
        }
        return replyNotice;
    }
}
