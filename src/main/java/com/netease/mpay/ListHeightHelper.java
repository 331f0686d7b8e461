package com.netease.mpay;

import android.view.ViewGroup;
import android.widget.AdapterView;

/** Sizes a list that sits inside a scrolling page. */
public class ListHeightHelper {

    /** Lets the list take the height of its rows (wrap content) instead of a fixed one. */
    public static void adjustHeight(AdapterView<?> list) {
        ViewGroup.LayoutParams params = list.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            list.setLayoutParams(params);
        }
    }
}
