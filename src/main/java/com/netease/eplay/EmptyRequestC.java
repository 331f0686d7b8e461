/*
 * Fieldless request for command 0x2D; its body is always "{}" and all instances compare equal.
 */
package com.netease.eplay;

import org.json.JSONObject;

public class EmptyRequestC extends BaseRequest2 {
    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x2D;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        return o instanceof EmptyRequestC;
    }
}
