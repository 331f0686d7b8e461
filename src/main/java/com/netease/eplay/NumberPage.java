package com.netease.eplay;

import android.content.Context;
import android.widget.TextView;

/**
 * A page that shows one number; nothing in the community opens it.
 */
public class NumberPage extends BaseContentView {
    public NumberPage(Context context, ResultCallback host, int number) {
        super(context);
        pageHost = host;
        TextView text = new TextView(context);
        text.setText(String.valueOf(number));
        addView(text);
    }
}
