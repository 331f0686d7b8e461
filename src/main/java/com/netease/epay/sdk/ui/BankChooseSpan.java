/*
 * Clickable part of the supported-banks text. A tap opens a BankChooseDialog built from the stored
 * raw bank-info reply, shown on the activity the query listener belongs to.
 */
package com.netease.epay.sdk.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.netease.epay.sdk.core.SdkConfig;

class BankChooseSpan extends ClickableSpan {
    AddCardNumQueryListener listener;
    String response;

    BankChooseSpan(AddCardNumQueryListener addCardNumQueryListener, String httpResponse) {
        listener = addCardNumQueryListener;
        response = httpResponse;
    }

    @Override
    public void onClick(View widget) {
        BankChooseDialog.newInstance(response).show(listener.activity.getSupportFragmentManager(), "FRAGMENT_CHOOSE_CARD_BANK");

    }

    /**
     * Sets only the colour and does not call super, so the link is drawn without the default
     * underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(SdkConfig.enabledBgColor);
    }
}
