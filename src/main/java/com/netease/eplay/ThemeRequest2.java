/*
 * Sends a theme type as {"ThemeType":t} for command 0x28; the int is passed through unchanged and
 * is the request's only state.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeRequest2 extends BaseRequest2 {
    int themeType;

    public ThemeRequest2(int _theme) {
        themeType = _theme;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // Errors are logged and "{}" is returned.
        try {
            object.put("ThemeType", themeType);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x28;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof ThemeRequest2;
        if(b){
            // Only themeType is compared.
            b = ((ThemeRequest2)o).themeType == this.themeType;
        }
        return b;
    }
}
