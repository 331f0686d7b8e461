/*
 * Pairs a long user id with a page number into {"ID":id,"Page":p} for command 0x0F.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class IdPageRequest extends BaseRequest2 {
    private long userId;
    private int page;

    public IdPageRequest(long _id, int _page) {
        userId = _id;
        page = _page;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // A JSONException is logged, not thrown, so a partial object may be returned.
        try {
            object.put("ID", userId);
            object.put("Page", page);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x0F;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof IdPageRequest;
        if(b){
            IdPageRequest request = (IdPageRequest)o;
            // Both id and page must match; the same user on another page is a different request.
            b = this.userId == request.userId && this.page == request.page;
        }
        return b;
    }
}
