package com.netease.eplay.content;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What posts and replies share: id, author, text, time (epoch seconds), pictures and likes. A post's id fits in
 * 32 bits; a reply's id carries its post's id in the high 32 bits and its floor in the low ones.
 */
public class Content {
    public long id;
    public int authorId;
    public String title;
    public String photo;
    public String text;
    public long time;
    public ArrayList<ImageInfo> pics = new ArrayList<ImageInfo>();
    public int likeCount;
    public int status;
    public boolean official;

    public Content() {
    }

    /** Reads the keys posts and replies share: ID, UID, Name, UserPhoto, Content, Time, Pic, LikeCount, Status. */
    public Content(JSONObject json) throws JSONException {
        id = json.getLong("ID");
        authorId = json.optInt("UID", 0);
        title = json.optString("Name", "");
        photo = json.optString("UserPhoto", "");
        text = json.optString("Content", "");
        time = json.optLong("Time", 0L);
        pics = ImageInfo.listFromJson(json.optJSONArray("Pic"));
        likeCount = json.optInt("LikeCount", 0);
        status = json.optInt("Status", 0);
        official = json.optBoolean("Official", false);
    }

    public static boolean isPlainId(long id) {
        return (id >>> 32) == 0;
    }

    public boolean isPlainPost() {
        return isPlainId(id);
    }

    /** Changes whenever something a row shows changes. */
    public String getKey() {
        return id + "/" + likeCount + "/" + status + "/" + text;
    }

    /** Deleted or hidden. */
    public boolean hasStatus() {
        return status != 0;
    }

    public boolean isOfficial() {
        return official;
    }

    /** Makes the player the author of what they send. */
    public void setAuthor(SelfInfo self) {
        if (self != null) {
            authorId = self.uid;
            title = self.name;
            photo = self.photo;
        }
    }

    public void copyFrom(Content other) {
        id = other.id;
        authorId = other.authorId;
        title = other.title;
        photo = other.photo;
        text = other.text;
        time = other.time;
        pics = other.pics;
        likeCount = other.likeCount;
        status = other.status;
        official = other.official;
    }
}
