package com.netease.eplay.content;

import com.netease.eplay.util.Size;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One picture of a post or reply: its file id or URL and its size.
 */
public class ImageInfo {
    public String url;
    public Size size;

    public ImageInfo(String url, Size size) {
        this.url = url;
        this.size = size;
    }

    /** Reads a "Pic" array of {URL, Width, Height}; an absent array gives an empty list. */
    static ArrayList listFromJson(JSONArray array) throws JSONException {
        ArrayList pics = new ArrayList();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject pic = array.getJSONObject(i);
            pics.add(new ImageInfo(pic.getString("URL"),
                    new Size(pic.optInt("Width", 0), pic.optInt("Height", 0))));
        }
        return pics;
    }
}
