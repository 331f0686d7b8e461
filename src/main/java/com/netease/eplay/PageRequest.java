/*
 * Wraps a page number as {"Page":p} for command 0x21.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class PageRequest extends BaseRequest2 {
    int page;

    public PageRequest(int _page) {
        page = _page;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // If the put fails, the error is logged and "{}" is returned.
        try {
            object.put("Page", page);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x21;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof PageRequest;
        if(b){
            // Requests match when their page numbers are equal.
            b = ((PageRequest)o).page == this.page;
        }
        return b;
    }
}
