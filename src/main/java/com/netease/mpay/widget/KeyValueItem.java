package com.netease.mpay.widget;

import com.netease.mpay.widget.params.QueryParam;

/** A name and value for a query string or a request. */
public class KeyValueItem implements QueryParam {
    public final String key;
    public final String value;

    public KeyValueItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }
}
