/*
 * Parses a theme-type reply into SimpleTag objects, one per ThemeTypeInfo element, in array order.
 */
package com.netease.eplay;

import com.netease.eplay.content.SimpleTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeTypeListResponse extends ServerResponse {

    public ArrayList themeTypes;

    public ThemeTypeListResponse(String json) {
        super();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.getJSONArray("ThemeTypeInfo");
            ArrayList result = new ArrayList();
            for (int i = 0; i < array.length(); ++i) {
                JSONObject o = array.getJSONObject(i);
                SimpleTag t = new SimpleTag();
                // The ID arrives as a string and is parsed to int. A non-numeric value throws
                // NumberFormatException, which the JSONException handler does not catch.
                t.id = Integer.parseInt(o.getString("ID"));
                t.name = o.getString("Name");
                // The optional Icon value is stored in the description field and becomes an empty
                // string when absent.
                t.description = o.optString("Icon");
                result.add(t);
            }
            themeTypes = result;
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 47;
    }
}
