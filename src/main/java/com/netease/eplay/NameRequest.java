/*
 * Sends one string as {"Name":name} under command 0x1F.
 */
package com.netease.eplay;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NameRequest extends BaseRequest2 {

    public String name;

    public NameRequest(String _name) {
        name = _name;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // JSON errors are logged and the object built so far is returned.
        try {
            object.put("Name", name);
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x1F;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof NameRequest;
        if(b){
            // TextUtils.equals makes a null name equal to another null name instead of throwing.
            b = TextUtils.equals(((NameRequest) o).name,this.name);
        }
        return b;
    }
}
