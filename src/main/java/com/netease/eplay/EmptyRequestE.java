/*
 * Fieldless request for command 0x22 that serializes to "{}"; any two instances are equal.
 */
package com.netease.eplay;

import org.json.JSONObject;

public class EmptyRequestE extends BaseRequest2 {
    @Override
    public String toJson() {
        JSONObject object = new JSONObject(); //empty
        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x22;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        return o instanceof EmptyRequestE;
    }
}
