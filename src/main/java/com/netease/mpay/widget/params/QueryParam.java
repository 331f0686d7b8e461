package com.netease.mpay.widget.params;

/** One name=value pair of a query string. */
public interface QueryParam {
    String getKey();

    String getValue();
}
