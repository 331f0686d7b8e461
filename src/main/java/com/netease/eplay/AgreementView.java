/*
 * Inflates the agreement layout into a content page and fills its text view with the agreement
 * string. The host is kept as the page's callback.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;

/**
 * The community's user agreement.
 */
public class AgreementView extends BaseContentView {
    public AgreementView(Context context, ResultCallback host) {
        super(context);
        pageHost = host;
        LayoutInflater.from(context).inflate(LayoutIds.eplay_l_agreement, this);
        ((TextView) findViewById(ViewIds.textView1)).setText(getResString(StringResourceIds.etext_agreement_content));
    }

    @Override
    protected void onAttachedToWindow() {
        // Each time the page is attached, it passes code 43 and the agreement title string to the
        // host before the base class handles the attach.
        pageHost.onError(43, getResString(StringResourceIds.etext_title_agreement));
        super.onAttachedToWindow();
    }
}
