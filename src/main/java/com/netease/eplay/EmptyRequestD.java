/*
 * Command 0x2F with an always-empty "{}" body.
 */
package com.netease.eplay;

import org.json.JSONObject;

public class EmptyRequestD extends BaseRequest2 {
    @Override
    public String toJson() {
        JSONObject object = new JSONObject(); //empty
        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x2F;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // With no state to compare, the instanceof test alone gives equality, including for this
        // object itself.
        return o instanceof EmptyRequestD;
    }
}
