/*
 * Handles the register link. It reports a click event when statistics are enabled, then opens
 * loginConfig.registerUrl. A URL whose host matches owner.host goes to the in-page registration
 * flow; any other URL opens as an OUTGOING web_link page with request code 2.
 */
package com.netease.mpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.netease.mpay.widget.ClientInfoUtils;
import com.netease.mpay.widget.StatisticsReporter;
import com.netease.mpay.widget.ViewUtils;

class WebLinkClickListener extends ViewUtils.SafeClickListener {

    final UrsLoginPage owner;

    WebLinkClickListener(UrsLoginPage owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        if (owner.loginConfig.statisticsEnabled) {
            // The event is tracked with the config's game id, the client info, and the fields
            // "mobile" and "click".
            StatisticsReporter
                    .getInstance(owner.activity, AppConstants2.appKey)
                    .trackEvent(owner.activity, owner.loginConfig.gameId,
                            ClientInfoUtils.getClientInfo(owner.activity), "mobile", "click",
                            "");
        }
        String url = owner.loginConfig.registerUrl;
        try {
            // A null URL, or one without a host such as a relative path, throws a
            // NullPointerException here. It is caught below and logged, so the click has no
            // further effect.
            if (Uri.parse(url).getHost().equals(owner.host)) {
                owner.startUrsRegist(url);
            } else {
                Intent intent = MpayActivity.getLaunchIntent(owner.activity,
                        "web_link", null);
                Bundle args = LoginWebPresenter2.toBundle(
                        new LoginWebPresenter2.LoginWebParams(owner.gameId,
                                owner.config, owner.userType,
                                LoginWebPresenter2.PageTarget.OUTGOING, true).withUrl(
                                url));
                intent.putExtras(args);
                owner.activity.startActivityForResult(intent, 2);

            }
        } catch (NullPointerException e) {
            Logger.logException(e);
        }
    }

}
