package com.netease.eplay;

import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.eplay.util.StringResourceIds;

/**
 * The community's user agreement.
 */
public class AgreementView extends BaseContentView {
    public AgreementView(Context context, ResultCallback host) {
        super(context);
        pageHost = host;
        ScrollView scroll = new ScrollView(context);
        TextView text = new TextView(context);
        text.setText(getResString(StringResourceIds.etext_agreement_content));
        scroll.addView(text);
        addView(scroll);
    }

    @Override
    protected void onAttachedToWindow() {
        pageHost.onError(43, getResString(StringResourceIds.etext_title_agreement));
        super.onAttachedToWindow();
    }
}
