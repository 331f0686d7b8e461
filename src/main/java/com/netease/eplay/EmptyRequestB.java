/*
 * Carries no data: toJson always yields "{}" for command 0x30, and every EmptyRequestB equals
 * every other.
 */
package com.netease.eplay;

import org.json.JSONObject;

public class EmptyRequestB extends BaseRequest2 {
    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x30;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        return o instanceof EmptyRequestB;
    }
}
