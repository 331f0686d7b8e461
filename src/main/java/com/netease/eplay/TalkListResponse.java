/*
 * Parses a talk-list reply into its Index and a list that mixes posts and replies, in array order.
 */
package com.netease.eplay;

import com.netease.eplay.content.Content;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.ReplyContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkListResponse extends ServerResponse {

    public int index;
    public ArrayList talks;

    public TalkListResponse(String json) {
        super();
        try {
            JSONObject root = new JSONObject(json);
            index = root.getInt("Index");
            JSONArray talk = root.getJSONArray("Talk");
            ArrayList talks = new ArrayList();
            for (int i = 0; i < talk.length(); ++i) {
                JSONObject metadata = talk.getJSONObject(i);
                // Content.isPlainId decides each entry's kind from its ID: a match becomes a
                // PostContent, anything else a ReplyContent. An absent ID is passed in as 0.
                if (Content.isPlainId(metadata.optLong("ID"))) {
                    talks.add(new PostContent(metadata));
                } else {
                    talks.add(new ReplyContent(metadata));
                }
            }
            // The local list shadows the field and is published only after every entry has parsed.
            // An error therefore leaves talks null while index may already be set.
            this.talks = talks;
        } catch (JSONException ex) {
            Logger.logException(ex);
        }

    }

    @Override
    public int getType() {
        return 19;
    }

}
